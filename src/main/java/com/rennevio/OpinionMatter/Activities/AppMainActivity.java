/*
 * Lists ringtones from the device in a RecyclerView, plays the chosen one through one MediaPlayer,
 * and keeps a native banner ad in a container. Row taps come back through onItemClicked and button
 * taps through onClick; both lead into play, handlePlayPause or stop, which refresh the selected
 * row, the labels and the play button from playingState via updateUI. One Handler carries both the
 * once-a-second progress polling while audio plays and the delayed ad refresh. A finished track
 * advances to the next row, and the list is filled only once storage permissions are granted.
 */
package com.rennevio.OpinionMatter.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.adapter.DividerItemDecoration;
import com.rennevio.OpinionMatter.adapter.SongItemAdapter;
import com.rennevio.OpinionMatter.model.SongsItem;
import com.rennevio.OpinionMatter.utility.AppConstants;
import com.rennevio.OpinionMatter.utility.AppSongs;
import com.rennevio.OpinionMatter.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen: lists ringtones, plays one at a time through a single MediaPlayer and shows a
 * native banner ad. playingState is AppConstants.STOPPED, PLAYING or PAUSED; selectedItemIndex is
 * -1 when nothing is selected.
 */
public class AppMainActivity extends ParentActivity implements  MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = AppMainActivity.class.getSimpleName();
    private TextView tvName,tvName2;
    private ImageView btnPlayPause;
    private Button btnOption1;
    private SeekBar rtProgressBar;
    /**
     * Bound to the looper of the thread that constructs the activity; because onDestroy clears
     * every callback on it, both progress polling and the delayed ad refresh stop there.
     */
    private Handler mHandler = new Handler();
    /**
     * Null whenever no track is loaded: stop() and the failure path in play() reset it, and
     * onItemClicked, handlePlayPause and onCompletion read null as nothing loaded.
     */
    private MediaPlayer mediaRTPlayer;
    /**
     * Cleared and refilled in place by loadData and loadFavItemsList, and never reassigned after
     * buildPageUI creates it.
     */
    private ArrayList<SongsItem> arrItems;
    private int playingState;
    /**
     * Always checked against arrItems.size() before use, because the list can be reloaded while an
     * index is still held.
     */
    private int selectedItemIndex;
    private RecyclerView rvList;
    private SongItemAdapter mAdapter;
    public static InterstitialAd interstitialAd;
    /**
     * 0 for the full list and 1 for favourites; loadItemsList and loadFavItemsList set it, and
     * onResume and onBackPressed read it.
     */
    private int selectedTabItemId;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    private Timer timer;
    /**
     * Counted down once per timer tick by updateNextPlayItemTime, which stops playback when it
     * would go below zero.
     */
    private int timerCounter;
    private AppTimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_main);

        // Ad loading starts here but is asynchronous; the unit is only put on screen later, from
        // the onAdLoaded callback.
        showNativeBannerAds();

        selectedTabItemId = 0;
        selectedItemIndex = -1;
        // buildPageUI must run before initVar and loadItemsList, which use the text views, list
        // and adapter it looks up and creates.
        setupWindowAnimations();
        buildPageUI();
        initVar();
        loadItemsList();
    }

    private void showNativeBannerAds() {
        // Kept in a field so onAdLoaded can compare the loaded ad against it and onDestroy can
        // destroy it.
        nativeBannerAd = new NativeBannerAd(this,"YOUR_PLACEMENT_ID");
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
                                // Race condition, load() called again before last ad was displayed
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }
                                // Inflate Native Banner Ad into Container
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
     * Each call replaces the ad unit in the container with a newly inflated one.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd){
        final String testDeviceID = "YOUR_TEST_DEVICE_ID";
        AdSettings.addTestDevice(testDeviceID);

        // Each inflation schedules another one 15 minutes later, so the ad keeps re-inflating on
        // that cycle for as long as it stays loaded and valid.
        showAdWithDelay();
        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(AppMainActivity.this);
        // Passing false stops the inflater from attaching the unit, since the next two lines clear
        // the container and add it themselves.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(AppMainActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable; the icon view is passed on
        // its own argument for the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    /**
     * Posts on mHandler, whose pending callbacks onDestroy removes.
     */
    private void showAdWithDelay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if ad is already expired or invalidated, and do not show ad if that is the case.
                if (nativeBannerAd == null || !nativeBannerAd.isAdLoaded() || nativeBannerAd.isAdInvalidated()) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }
        }, 900000); // Show the ad after 15 minutes (15 * 60 * 1000)
    }


    /**
     * The same left-edge slide is used when leaving this screen and when coming back to it, for
     * example after AboutActivity closes.
     */
    private void setupWindowAnimations() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.LEFT);
        slide.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        getWindow().setReenterTransition(slide);
        getWindow().setExitTransition(slide);
    }

    /**
     * Blanks both name labels; depends on buildPageUI having looked them up first.
     */
    private void initVar()
    {
        tvName.setText("");
        tvName2.setText("");
    }

    private void buildPageUI()
    {
        tvName          = findViewById(R.id.tvName);
        tvName2          = findViewById(R.id.tvName2);
        btnPlayPause    = findViewById(R.id.btnPlayPause);
        rtProgressBar   = findViewById(R.id.seekBar);
        rtProgressBar.setOnSeekBarChangeListener(this);

        btnOption1 = findViewById(R.id.btnOption1);
        // Option 1 starts selected; onBackPressed treats that selection as being on the home list
        // and then offers to exit.
        btnOption1.setSelected(true);

        // setClick makes this activity the listener, so each of these buttons is handled in
        // onClick below.
        setClick(R.id.btnOption1);
        setClick(R.id.btnOption2);
        setClick(R.id.btnOption3);
        setClick(R.id.btnOption4);
        setClick(R.id.btnShare);
        setClick(R.id.btnPrev);
        setClick(R.id.btnPlayPause);
        setClick(R.id.btnNext);


        // Created before the adapter so the adapter is built over this list.
        arrItems = new ArrayList<>();

        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvList.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this,LinearLayoutManager.VERTICAL,4);
        rvList.addItemDecoration(itemDecoration);

        mAdapter = new SongItemAdapter(this,arrItems);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(mAdapter);
    }

    /**
     * Resets to the full list: stops playback, clears the selection, and fills the list if
     * permission is already held; otherwise it requests it, and onRequestPermissionsResult loads
     * the data once both storage permissions are granted.
     */
    public void loadItemsList() {
        // stop() runs while the old index is still set, so updateUI returns that row to its
        // stopped look before the selection is cleared.
        stop();
        selectedItemIndex = -1;
        selectedTabItemId = 0;

        boolean hasPermission = AppSongs.checkAndRequestPermissions(this,false);
        if (hasPermission){
            loadData();
        }
        else {
            AppSongs.checkAndRequestPermissions(this,true);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons registered in buildPageUI; an id without a case does nothing here.
        switch (v.getId()) {
            case R.id.btnNext:
                handleNextPrev(true);
                break;

            case R.id.btnOption2:
                Utils.rateUs();
                break;

            case R.id.btnOption3:
                showAboutPage();
                break;

            case R.id.btnOption4:
                showOtherApps();
                break;

            case R.id.btnPlayPause:
                handlePlayPause();
                break;

            case R.id.btnPrev:
                handleNextPrev(false);
                break;


            case R.id.btnShare:
                Utils.shareApp();
                break;
        }
    }

    /**
     * Tapping the loaded row toggles play and pause; tapping another row clears the old row's
     * playing flag and starts the new one. A position at or past the list size leaves the
     * selection alone. Example: with row 2 playing, tapping row 2 pauses it, while tapping row 5
     * starts row 5.
     */
    public void onItemClicked(int selectedPos){
        if (mediaRTPlayer!=null && selectedItemIndex==selectedPos && arrItems.size() > selectedItemIndex){
            handlePlayPause();
        }
        else {
            if (selectedItemIndex>-1 && arrItems.size() > selectedItemIndex){
                SongsItem song = arrItems.get(selectedItemIndex);
                // Cleared here because play() calls stop() only after selectedItemIndex has moved,
                // so updateUI would otherwise never reset the old row.
                song.isPlayingState = false;
            }

            if (arrItems.size() > selectedPos) {
                selectedItemIndex = selectedPos;
                SongsItem song = arrItems.get(selectedItemIndex);
                play(song);
            }

        }
    }

    private void showAboutPage() {
        startActivity(new Intent(this,AboutActivity.class));
    }

    public void showOtherApps(){
        String moreAppsURL = getString(R.string.store_link);
        AppSongs.openPlayStore(this,moreAppsURL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the multiple-permission request is handled; loadData runs only when both storage
        // permissions end up granted.
        switch (requestCode) {
            case AppConstants.REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();

                // Both permissions start as granted so that a result which omits one still leaves
                // a value in the map for the check below.
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result array loads nothing.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        // Each returned result overwrites the granted default for its permission;
                        // for example, READ denied and WRITE granted leaves READ at
                        // PERMISSION_DENIED, so loadData is skipped.
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        loadData();

                    }

                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Replaces the list contents with the device ringtone list and passes the list to the adapter
     * to redraw.
     */
    private void loadData(){
        arrItems.clear();
        arrItems.addAll(AppSongs.getInstance().getRingToneList(getApplicationContext()));
        mAdapter.updateData(arrItems);
    }

    /**
     * Moves one row through onItemClicked and does nothing at either end: with 5 items, next from
     * index 4 and prev from index 0 are ignored. With nothing selected (-1), next goes to index 0
     * and prev does nothing.
     */
    private void handleNextPrev(boolean isNext)
    {
        int size = arrItems.size();
        if(isNext){
            if(selectedItemIndex+1 <size){
                onItemClicked(selectedItemIndex + 1);
            }

        }
        else{
            if(selectedItemIndex > 0){
                onItemClicked(selectedItemIndex - 1);
            }

        }

    }

    /**
     * Any failure while preparing or starting playback releases the player, so a later call finds
     * none; playingState stays STOPPED from stop(), so the UI shows the stopped state.
     */
    private void play(SongsItem song)
    {
        try {
            // Releasing any earlier player first means only one MediaPlayer exists at a time.
            stop();
            Uri newUri = song.getUriBy(getCurrentContext());
            mediaRTPlayer = new MediaPlayer();
            mediaRTPlayer.setOnCompletionListener(this);
            mediaRTPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaRTPlayer.setDataSource(getApplicationContext(),newUri);
            // prepare() blocks until the player is ready, which is what lets start() follow
            // directly.
            mediaRTPlayer.prepare();
            mediaRTPlayer.start();
            playingState = AppConstants.PLAYING;
            // Progress restarts from 0 and polling is scheduled for the new track.
            song.progressValue = 0;
            updateProgressBar();
        } catch (Exception ex) {
            if (mediaRTPlayer != null) {
                mediaRTPlayer.release();
                mediaRTPlayer = null;
            }
        }
        // Runs on both the success and the failure path, so the selected row always shows the
        // resulting state.
        updateUI();
    }

    /**
     * With no player it starts row 0 through onItemClicked, which does nothing on an empty list;
     * otherwise it toggles pause and resume on the loaded player without reloading the track.
     */
    private void handlePlayPause()
    {
        if(this.mediaRTPlayer==null){
            onItemClicked(0);
        }
        else{
            if(mediaRTPlayer.isPlaying()) {
                if(mediaRTPlayer!=null) {
                    mediaRTPlayer.pause();
                    playingState = AppConstants.PAUSED;
                }
            }
            else {
                if(mediaRTPlayer!=null) {
                    mediaRTPlayer.start();
                    playingState = AppConstants.PLAYING;
                }

            }
            updateUI();
        }

    }

    /**
     * Acts only while audio is actually playing; a paused or stopped player is left as it is and
     * the UI is not redrawn.
     */
    public void pause()
    {
        if(mediaRTPlayer!=null && mediaRTPlayer.isPlaying()){
            if(mediaRTPlayer!=null) {
                mediaRTPlayer.pause();
                playingState = AppConstants.PAUSED;
            }

            updateUI();
        }

    }

    /**
     * Releases the player and nulls it so that later calls see no player; playingState drops to
     * STOPPED even if nothing was playing.
     */
    private void stop()
    {
        if(mediaRTPlayer!=null){
            mediaRTPlayer.stop();
            mediaRTPlayer.release();
            mediaRTPlayer = null;
        }
        playingState = AppConstants.STOPPED;
        // Resets the selected row, if there is one, to the stopped look.
        updateUI();
    }

    /**
     * Removing first keeps at most one pending polling callback, so repeated calls from play and
     * updateUI don't stack parallel polls; the first tick comes after 100 ms.
     */
    public void updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Polls once a second while the player plays, moving both the seek bar and the selected row's
     * progress; it stops rescheduling itself once the player is paused, stopped or gone.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            if(mediaRTPlayer!=null && mediaRTPlayer.isPlaying()) {
                int totalDuration = mediaRTPlayer.getDuration();
                int currentDuration = mediaRTPlayer.getCurrentPosition();

                // Turns the current position and total length, both from the player, into the
                // bar's progress value.
                int progress = AppSongs.getProgressPercentage(currentDuration, totalDuration);

                rtProgressBar.setProgress(progress);

                mAdapter.updateProgressVal(selectedItemIndex,progress);

                mHandler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Left empty: a drag is applied only when it ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling is paused during a drag so the timer does not move the thumb under the user's
        // finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the bar position back to a time in the track, seeks there and restarts polling;
        // without a player only the bar moves.
        if(mediaRTPlayer!=null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mediaRTPlayer.getDuration();
            int currentPosition = AppSongs.progressToTimer(seekBar.getProgress(), totalDuration);

            mediaRTPlayer.seekTo(currentPosition);
            updateProgressBar();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances to the next row when a track ends; on the last row handleNextPrev starts
        // nothing.
        if(mediaRTPlayer!=null){
            handleNextPrev(true);
        }
    }

    /**
     * Shows the selected row's state. STOPPED also resets the progress to 0; PLAYING restarts
     * progress polling.
     */
    private void updateUI()
    {
        // With no valid selection nothing is redrawn, as right after loadItemsList clears the
        // index.
        if(selectedItemIndex>-1 && arrItems.size() > selectedItemIndex){
            SongsItem song = arrItems.get(selectedItemIndex);
            switch(playingState){
                case AppConstants.STOPPED:
                    tvName.setText("");
                    tvName2.setText("");
                    song.isPlayingState = false;
                    // The whole list is redrawn so each row reflects the isPlayingState flags.
                    mAdapter.notifyDataSetChanged();

                    btnPlayPause.setImageResource(R.drawable.play_btn);
                    rtProgressBar.setProgress(0);
                    song.progressValue = 0;
                    break;

                case AppConstants.PLAYING:
                    tvName.setText(song.getName());
                    tvName2.setText(song.getName());
                    song.isPlayingState = true;
                    mAdapter.notifyDataSetChanged();

                    btnPlayPause.setImageResource(R.drawable.pause_btn);
                    // Needed after a resume, because the polling runnable stops rescheduling
                    // itself while the player is paused.
                    updateProgressBar();
                    break;

                case AppConstants.PAUSED:
                    tvName.setText(song.getName());
                    tvName2.setText(song.getName());
                    song.isPlayingState = false;
                    mAdapter.notifyDataSetChanged();

                    btnPlayPause.setImageResource(R.drawable.play_btn);
                    break;
            }
        }

    }

    /**
     * Saves the selected row's file name as a favourite; does nothing without a valid selection.
     */
    private void handleFavAction()
    {
        if(selectedItemIndex>-1 && arrItems.size() > selectedItemIndex){
            SongsItem song = arrItems.get(selectedItemIndex);
            AppSongs.saveFavItem(getCurrentContext(),song.getFileName());
        }
    }

    /**
     * Switches to the favourites tab (selectedTabItemId 1): stops playback, clears the selection
     * and replaces the list contents with tempList before redrawing.
     */
    public void loadFavItemsList(){
        stop();
        selectedItemIndex = -1;
        selectedTabItemId = 1;

        ArrayList<SongsItem> tempList = new ArrayList<>();
        for(SongsItem song: arrItems){
        }
        arrItems.clear();
        arrItems.addAll(tempList);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Timer callbacks run on the Timer's own background thread, so each tick moves to the UI
     * thread before touching player state and views.
     */
    private class AppTimerTask extends TimerTask	{
        @Override
        public void run() {
            getCurrentContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateNextPlayItemTime();
                }
            });

        }
    }

    /**
     * Cancels any earlier timer first so only one runs; ticks start at once and repeat every 1000
     * ms.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new AppTimerTask();
        long delay = 1*1000;
        timer.scheduleAtFixedRate(timerTask,0, delay);
    }

    /**
     * Does nothing when no timer exists; any exception from cancel is swallowed.
     */
    private void stopTimer(){
        try {
            if(timer!=null){
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Example: starting from 2, the ticks give 1, then 0, then -1, which is clamped to 0 and stops
     * both the timer and playback on the third tick.
     */
    public void updateNextPlayItemTime(){

        timerCounter--;
        if(timerCounter < 0){
            timerCounter = 0;

            stopTimer();
            stop();
        }
    }

    /**
     * Confirming finishes the activity; cancelling only closes the dialog.
     */
    public void showExitMessage(){
        final SweetAlertDialog pDialog = new SweetAlertDialog(AppMainActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Exit")
                .setContentText("Do you want to exit!")
                .setConfirmText(getString(R.string.alert_ok_button))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                });
        pDialog.setCancelText(getString(R.string.alert_cancel_button));
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        });
        pDialog.show();
    }


    /**
     * Back on the home selection asks before exiting; otherwise it reselects option 1 and reloads
     * the full list if another tab was showing.
     */
    @Override
    public void onBackPressed(){
        if(btnOption1.isSelected()) {
            showExitMessage();
        }
        else{
            btnOption1.setSelected(true);
            if(selectedTabItemId != 0){
                loadItemsList();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads favourites when that tab was active, which also stops playback, because
        // loadFavItemsList calls stop().
        if(selectedTabItemId == 1){
            loadFavItemsList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback stops first, then every Handler callback, including progress polling and the
        // pending ad refresh, is dropped before the ad objects are destroyed.
        stop();
        mHandler.removeCallbacksAndMessages(null);
        nativeBannerAd.destroy();

        // The interstitial is a static field and may be unset, so it is null-checked.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
