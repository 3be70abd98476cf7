/*
 * Shows one ringtone item, plays it through a MediaPlayer, and copies its raw resource to external
 * storage so it can be registered with MediaStore and set as a system default or as a contact's
 * ringtone. onCreate starts a native banner ad load, reads the item, wires the click handlers and
 * animates the four option buttons in. Play state lives in rtPlayer and playState, and updateUI
 * maps playState to the play/pause icon. mHandler carries both the 100 ms progress poll and the
 * 15-minute ad refresh, and onDestroy stops the player and clears that handler. Tone setup checks
 * storage permission first, then either writes a system default or goes through a contact picker
 * and its permission callback.
 */
package com.rennevio.OpinionMatter.Activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.model.SongsItem;
import com.rennevio.OpinionMatter.utility.AppConstants;
import com.rennevio.OpinionMatter.utility.AppSongs;
import com.rennevio.OpinionMatter.utility.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one SongsItem passed in the "item" extra: plays it and copies it out as
 * ringtone, notification, alarm or contact ringtone. playState is AppConstants.STOPPED, PLAYING
 * or PAUSED, which also stands for finished.
 */
public class RTDtlsActivity extends ParentActivity implements MediaPlayer.OnCompletionListener {

    public static final String TAG = RTDtlsActivity.class.getSimpleName();
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Matched in onActivityResult to recognise the contact picker's reply.
     */
    private final int PICK_CONTACT_REQUEST_CODE = 2115;
    private ImageView buttonPlayPause;
    private FrameLayout adContainerView;
    private CircleProgressbar btnRTProgress;
    private ImageButton btnFav;
    private MediaPlayer rtPlayer;
    private SongsItem songsItem;
    /**
     * Set by play, pause, stop, handlePlayPause and onCompletion, and read only by updateUI to
     * choose the icon.
     */
    private int playState;
    /**
     * Handler created with the activity and shared by the progress poll and the ad refresh;
     * onDestroy removes every callback and message on it at once.
     */
    private Handler mHandler = new Handler();
    /**
     * Filled once by setupButtonLayout with the four option buttons, in order.
     */
    private final List<View> viewsToAnimates = new ArrayList<View>();

    /**
     * Reschedules itself every 100 ms only while the player exists and is playing. Pause, stop or
     * completion therefore end the loop on the next tick without anyone removing the callback.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (rtPlayer != null && rtPlayer.isPlaying()) {
                btnRTProgress.setProgress(AppSongs.getProgressPercentage(
                        rtPlayer.getCurrentPosition(), rtPlayer.getDuration()));
                mHandler.postDelayed(this, 100);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // songsItem must be read before buildPageUI, which dereferences it for the name and
        // duration labels.
        setContentView(R.layout.activity_rt_details);
        // The ad load is asynchronous, so starting it first does not delay the rest of setup; only
        // onAdLoaded touches the UI.
        showNativeBannerAds();
        // getExtras returns null when the intent has no extras, so every caller must pass a
        // serialized SongsItem under "item".
        this.songsItem = (SongsItem) getIntent().getExtras().getSerializable("item");
        buildPageUI();
        setupButtonLayout();
    }

    private void showNativeBannerAds() {
        nativeBannerAd = new NativeBannerAd(RTDtlsActivity.this, "YOUR_PLACEMENT_ID");
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                                Log.e(TAG, "Native ad finished downloading all assets.");
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load
                                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Native ad is loaded and ready to be displayed
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    // Race condition, load() called again before last ad was displayed
                                    return;
                                }
                                // Inflate Native Ad into Container
                                inflateAd(nativeBannerAd);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                                Log.d(TAG, "Native ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                                Log.d(TAG, "Native ad impression logged!");
                            }
                        })
                        .build());
    }

    /**
     * Each call schedules another delayed re-inflate through showAdWithDelay, so a loaded ad keeps
     * refreshing itself every 15 minutes; the new ad view replaces the old one.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Each inflate queues the next one. The chain continues until the ad is no longer loaded,
        // the ad is invalidated, or onDestroy clears the handler.
        showAdWithDelay();
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // Clearing the container first keeps a single ad view in it across refreshes.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // The options view is cleared and re-added at index 0 for the same reason, so refreshes do
        // not stack copies.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView  .findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable; the MediaView is passed as
        // the icon view for the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    private void showAdWithDelay() {
        // Re-inflate the ad after 15 minutes if it is still loaded and valid

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh needs a loaded ad that is not invalidated. Returning here schedules
                // nothing, so an invalidated ad ends the refresh chain for good.
                if (nativeBannerAd != null && nativeBannerAd.isAdLoaded()) {
                    if (nativeBannerAd.isAdInvalidated()) {
                        return;
                    }
                    inflateAd(nativeBannerAd);
                }
            }
        }, 900000);

    }

    /**
     * Fills the name and duration labels from songsItem and passes to setClick the seven button
     * ids that onClick switches on.
     */
    private void buildPageUI() {
        TextView tvTime = findViewById(R.id.tvTime);
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(songsItem.getName());
        // The item's duration is given in seconds and formatted as a short time string.
        tvTime.setText(AppSongs.makeShortTimeString(getApplicationContext(), songsItem.getDurationInSec()));
        buttonPlayPause = findViewById(R.id.btnPlayPause);
        btnRTProgress = findViewById(R.id.btnAudioProgress);
        setClick(R.id.btnPlayPause);
        setClick(R.id.btnBack);
        setClick(R.id.btnShare);
        setClick(R.id.btnOption1);
        setClick(R.id.btnOption2);
        setClick(R.id.btnOption3);
        setClick(R.id.btnOption4);
    }

    /**
     * Pauses playback and opens activityCls with the item under the same "item" key that onCreate
     * reads.
     */
    private void startActivity(Class activityCls, Pair[] transPairs, SongsItem si) {
        stopPlaying();
        Intent intent = new Intent(RTDtlsActivity.this, activityCls);
        intent.putExtra("item", si);
        startActivity(intent);
    }

    private void stopPlaying() {
        // pause runs 20 ms later through a new Handler on the calling thread, so the next
        // activity's start is requested before playback pauses.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pause();
            }
        }, 20);
    }

    /**
     * Acts only when a player exists and is playing; otherwise playState and the icon are left
     * unchanged.
     */
    public void pause() {
        if (rtPlayer != null && rtPlayer.isPlaying()) {
            if (rtPlayer != null) {
                rtPlayer.pause();
                playState = AppConstants.PAUSED;
            }
            updateUI();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, AppMainActivity is opened with the current item.
        startActivity(AppMainActivity.class, null, songsItem);
        // The ring and icon come from the item's own isPlayingState and progressValue fields, not
        // from rtPlayer.
        if (this.songsItem.isPlayingState) {
            this.btnRTProgress.setVisibility(View.VISIBLE);
            this.btnRTProgress.setProgress(this.songsItem.progressValue);
            this.buttonPlayPause.setImageResource(R.drawable.pause_ic_big);
        } else {
            this.btnRTProgress.setVisibility(View.INVISIBLE);
            this.buttonPlayPause.setImageResource(R.drawable.play_ic_big);
        }
    }

    /**
     * Option buttons map to tone types 1 to 4: 1 is the default ringtone, 2 a contact ringtone, 3
     * notification and 4 alarm, as read by handleToneSetup and setAsDefaultRingtoneOrNotif.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOption1:
                handleToneSetup(1);
                return;
            case R.id.btnOption2:
                handleToneSetup(2);
                return;
            case R.id.btnOption3:
                handleToneSetup(3);
                return;
            case R.id.btnOption4:
                handleToneSetup(4);
                return;
            case R.id.btnShare:
                Utils.shareApp();
                return;
            case R.id.btnPlayPause:
                handlePlayPause();
                return;
            case R.id.btnBack:
                closeActivity();
                return;
            default:
                return;
        }
    }

    /**
     * Copies a raw resource to Android/data/resourceName under the external storage root in 1 KB
     * chunks. IO errors are printed, and the same path is returned whether or not the copy
     * finished.
     */
    private String copyFileToExternalStorage(int resourceId, String resourceName) throws IOException {
        String pathSDCard = Environment.getExternalStorageDirectory() + "/Android/data/" + resourceName;
        try {
            InputStream myInput = getResources().openRawResource(resourceId);
            FileOutputStream myOutput = new FileOutputStream(pathSDCard);
            byte[] buffer = new byte[1024];
            while (true) {
                int length = myInput.read(buffer);
                // read returns -1 at end of stream; both streams are closed before the path is
                // returned.
                if (length <= 0) {
                    myInput.close();
                    myOutput.close();
                    return pathSDCard;
                }
                myOutput.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return pathSDCard;
    }


    /**
     * Every button starts at scale 0 and grows to full size. Each start delay is 100 ms longer
     * than the last, so the four buttons start at 330, 430, 530 and 630 ms.
     */
    private void setupButtonLayout() {
        long delay = 230;

        View btn1 = findViewById(R.id.btnOption1);
        View btn2 = findViewById(R.id.btnOption2);
        View btn3 = findViewById(R.id.btnOption3);
        View btn4 = findViewById(R.id.btnOption4);
        viewsToAnimates.add(btn1);
        viewsToAnimates.add(btn2);
        viewsToAnimates.add(btn3);
        viewsToAnimates.add(btn4);
        for (int itemAnimIndex = 0; itemAnimIndex < viewsToAnimates.size(); itemAnimIndex++) {
            View child = viewsToAnimates.get(itemAnimIndex);
            child.setScaleX(0);
            child.setScaleY(0);
            delay += 100;
            child.animate().setStartDelay(delay)
                    .scaleX(1)
                    .scaleY(1);
        }
    }

    /**
     * The picked contact's URI comes back in onActivityResult under PICK_CONTACT_REQUEST_CODE.
     */
    public void pickContactItem() {
        Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(in, PICK_CONTACT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or any result other than RESULT_OK, changes nothing.
        if (requestCode == PICK_CONTACT_REQUEST_CODE && resultCode == RESULT_OK) {
            assignRingToneToContact(data.getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored.
        if (requestCode != AppConstants.REQUEST_ID_READ_CONTACTS_PERMISSION) {
            return;
        }
        // Mapping each permission to its result finds READ_CONTACTS wherever it sits in the
        // arrays.
        Map<String, Integer> perms = new HashMap<>();
        int i = 0;
        // The default is PERMISSION_GRANTED, so if READ_CONTACTS is missing from the results it
        // counts as granted.
        perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
        // An empty result, as when the request is interrupted, ends here without opening the
        // picker.
        if (grantResults.length <= 0) {
            return;
        }
        while (i < permissions.length) {
            perms.put(permissions[i], grantResults[i]);
            i++;
        }
        // On a grant, the picker opens straight away, continuing the flow that option 2 began.
        if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            pickContactItem();
        }
    }

    private void play(SongsItem song) {
        try {
            // Any earlier player is stopped and released first, so at most one player exists at a
            // time.
            stop();
            Uri uri = song.getUriBy(getCurrentContext());

            rtPlayer = new MediaPlayer();
            rtPlayer.setOnCompletionListener(this);
            rtPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            rtPlayer.setDataSource(getApplicationContext(), uri);
            // prepare is synchronous and blocks the calling thread until the source is ready to
            // start.
            rtPlayer.prepare();
            rtPlayer.start();
            playState = AppConstants.PLAYING;
            updateProgressBar();
        } catch (Exception e) {
            if (rtPlayer != null) {
                rtPlayer.release();
                rtPlayer = null;
            }
        }
        updateUI();
    }

    private void handlePlayPause() {
        // A null player means nothing has been prepared yet, so a fresh one is built.
        if (rtPlayer == null) {
            play(songsItem);
            return;
        }
        if (rtPlayer.isPlaying()) {
            if (rtPlayer != null) {
                rtPlayer.pause();
                playState = AppConstants.PAUSED;
            }
        } else {
            // The existing player resumes here, including after completion, since onCompletion
            // keeps it.
            if (rtPlayer != null) {
                rtPlayer.start();
                playState = AppConstants.PLAYING;
            }
        }
        updateUI();
        // Restarts the progress poll. If the player is now paused, the task sees isPlaying false
        // and does not reschedule.
        updateProgressBar();
    }

    private void stop() {
        if (rtPlayer != null) {
            rtPlayer.stop();
            rtPlayer.release();
            rtPlayer = null;
        }
        // Set even when there was no player, so a later updateUI shows the play icon.
        playState = AppConstants.STOPPED;
    }

    public void onCompletion(MediaPlayer mp) {
        // On completion the state becomes PAUSED and the player is kept, so the next press restarts
        // it with start() instead of building a new player.
        playState = AppConstants.PAUSED;
        btnRTProgress.setProgress(0.0f);
        updateUI();
    }

    private void updateUI() {
        // STOPPED and PAUSED both show the play icon; only PLAYING shows pause.
        switch (playState) {
            case AppConstants.STOPPED:
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                return;
            case AppConstants.PLAYING:
                buttonPlayPause.setImageResource(R.drawable.pause_ic_big);
                return;
            case AppConstants.PAUSED:
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                return;
            default:
                return;
        }
    }

    public void updateProgressBar() {
        // Removing first keeps at most one pending poll, so repeated presses do not stack parallel
        // 100 ms loops.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private void handleFavAction() {
        AppSongs.saveFavItem(getCurrentContext(), songsItem.getFileName());
        btnFav.setSelected(!btnFav.isSelected());
    }

    private void handleToneSetup(int type) {
        // Every type needs this check to pass first, and nothing happens when it returns false.
        if (AppSongs.checkAndRequestPermissions(this, false)) {
            switch (type) {
                case 1:
                    setAsDefaultRingtoneOrNotif(type);
                    return;
                case 2:
                    // The picker opens here only when the contacts check returns true; otherwise
                    // onRequestPermissionsResult opens it after a READ_CONTACTS grant.
                    if (AppSongs.checkAndRequestContactsPermissions(getCurrentContext())) {
                        pickContactItem();
                        return;
                    }
                    return;
                case 3:
                    setAsDefaultRingtoneOrNotif(type);
                    return;
                case 4:
                    setAsDefaultRingtoneOrNotif(type);
                    return;
                default:
                    return;
            }
        }
    }

    private void setAsDefaultRingtoneOrNotif(int type) {
        // Nothing is copied or changed unless checkSystemWritePermission returns true.
        if (AppSongs.checkSystemWritePermission(this)) {
            boolean assignRingTone = false;
            boolean assignNotification = false;
            boolean assignAlarm = false;
            String msg = getResStringBy(R.string.change_rt_msg);
            // These defaults serve type 3, which keeps /SMSNOTIF. Type 1 switches to /Ringtone and
            // type 4 to /Alarm.
            String saveFolder = "/SMSNOTIF";
            int assignType = RingtoneManager.TYPE_RINGTONE;
            switch (type) {
                case 1:
                    assignRingTone = true;
                    saveFolder = "/Ringtone";
                    assignType = RingtoneManager.TYPE_RINGTONE;
                    msg = getResStringBy(R.string.change_rt_msg);
                    break;
                case 3:
                    assignNotification = true;
                    assignType = RingtoneManager.TYPE_NOTIFICATION;
                    msg = getResStringBy(R.string.change_notification_msg);
                    break;
                case 4:
                    assignAlarm = true;
                    assignType = RingtoneManager.TYPE_ALARM;
                    msg = getResStringBy(R.string.change_alarm_msg);
                    saveFolder = "/Alarm";
                    break;
            }

            // The target is the external storage root, then the package name, then the folder, for
            // example <root>/<package name>/Alarm for type 4.
            File destinationFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getCurrentContext().getPackageName() + saveFolder);
            // The result of mkdirs is not checked; a missing folder shows up as an exception from
            // the FileOutputStream below, which leads to the failure message.
            destinationFolder.mkdirs();

            try {
                File dstFile = new File(destinationFolder, songsItem.getFileNameWithExt());
                FileOutputStream outputStream = new FileOutputStream(dstFile);
                InputStream inputStream = null;
                try {
                    inputStream = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                    AppSongs.copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();

                    ContentValues values = new ContentValues();
                    // The absolute file path in DATA identifies the row, and the delete below
                    // matches on it.
                    values.put(MediaStore.MediaColumns.DATA, dstFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, assignRingTone);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, assignNotification);
                    values.put(MediaStore.Audio.Media.IS_ALARM, assignAlarm);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(dstFile.getAbsolutePath());

                    // Deleting any row with the same path first keeps repeated assignments of the
                    // same tone from leaving duplicate rows.
                    getContentResolver().delete(ringtoneUri, MediaStore.MediaColumns.DATA + "=\"" + dstFile.getAbsolutePath() + "\"", null);

                    Uri newUri = getContentResolver().insert(ringtoneUri, values);
                    // If a step fails, the default is not changed and the failure is shown instead
                    // of the success message below.
                    if (newUri == null) {
                        throw new IOException("MediaStore insert failed");
                    }
                    // assignType chooses which system default changes, and the IS_* flags above
                    // mark the row the same way.
                    RingtoneManager.setActualDefaultRingtoneUri(getCurrentContext(), assignType, newUri);
                } finally {
                    outputStream.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                AppSongs.showErrorMessage(this, "", getResStringBy(R.string.set_rt_failed_msg));
                return;
            }
            // The stored "valide" flag chooses the success message: false, including never set,
            // shows messageringtones, while true shows the type-specific msg.
            SharedPreferences prefs = this.getSharedPreferences(
                    "MyPref", Context.MODE_PRIVATE);
            boolean validate = prefs.getBoolean("valide", false);
            if (!validate) {
                AppSongs.showSuccessMessages(RTDtlsActivity.this, "", getString(R.string.messageringtones));
            } else {
                AppSongs.showSuccessMessage(RTDtlsActivity.this, "", msg);
            }
        }
    }

    private void assignRingToneToContact(Uri contactUri) {
        // The last path segment of the picked contact URI is later written as RAW_CONTACT_ID.
        String contactId = contactUri.getLastPathSegment();
        File destinationFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getCurrentContext().getPackageName() + "/RingtoneContact");
        destinationFolder.mkdirs();
        String displayName = "";
        try {
            File dstFile = new File(destinationFolder, songsItem.getFileNameWithExt());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, dstFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // Here the MediaStore row is inserted before the file is written, so SIZE holds the
            // file's length before this copy, which is 0 if it did not exist yet.
            values.put(MediaStore.MediaColumns.SIZE, dstFile.length());
            values.put(MediaStore.Audio.Artists.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(dstFile.getAbsolutePath());
            getContentResolver().delete(ringtoneUri, MediaStore.MediaColumns.DATA + "=\"" + dstFile.getAbsolutePath() + "\"", null);
            Uri newUri = getContentResolver().insert(ringtoneUri, values);
            FileOutputStream outputStream = new FileOutputStream(dstFile);
            InputStream inputStream = null;
            try {
                inputStream = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                AppSongs.copyFile(inputStream, outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();

                // managedQuery ties the cursor to this activity's lifecycle, so it is not closed
                // here.
                Cursor cursor = managedQuery(contactUri, new String[]{BaseColumns._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
                // If no contact row is found, nothing is updated, yet both success messages below
                // still show, with an empty displayName.
                if (cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                    Uri personUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                    ContentValues updateContactInfo = new ContentValues();
                    updateContactInfo.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                    // newUri is null when the insert fails; the resulting exception is caught and
                    // shown as a failure.
                    updateContactInfo.put(ContactsContract.Data.CUSTOM_RINGTONE, newUri.toString());
                    // The update targets the contact by the queried _ID and stores the new
                    // MediaStore URI as its custom ringtone.
                    getContentResolver().update(personUri, updateContactInfo, null, null);
                }
            } finally {
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppSongs.showErrorMessage(this, "", getResStringBy(R.string.set_rt_failed_msg));
            return;
        }
        Toast.makeText(this, "SuccessFully Assign", Toast.LENGTH_SHORT).show();
        // displayName fills the placeholder in the assign_rt_msg format string.
        AppSongs.showSuccessMessage(this, "", String.format(getResStringBy(R.string.assign_rt_msg), displayName));
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // stop releases the player. Clearing every callback ends both the progress poll and any
        // pending ad refresh, which could otherwise fire after destruction.
        stop();
        mHandler.removeCallbacksAndMessages(null);
        nativeBannerAd.destroy();
    }
}
