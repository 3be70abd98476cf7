/*
 * Groups static helpers used across the app: toasts and dialogs, duration and progress arithmetic,
 * file and permission checks, and small settings read and written through AppSharedPref under
 * fixed keys. The only per-instance state is the ringtone list. getInstance lazily creates the
 * single AppSongs object, and its getRingToneList builds SongsItem entries from raw resources
 * once. It then starts a background thread that fills each item's duration through
 * readAudioDuration. The timer labels from getTimerIntervalList line up by index with the seconds
 * returned by getTimerValueBy. isRateAppOption and setRateAppOptionDone share one counter key.
 */
package com.rennevio.OpinionMatter.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.items;
import com.rennevio.OpinionMatter.model.SongsItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppSongs {

    public static boolean DEBUG = true;

    /**
     * Created on the first getInstance call and reused afterwards, so every caller sees the same
     * cached ringtone list.
     */
    private static AppSongs instance;
    /**
     * Filled once by getRingToneList and then handed out as the same list object on later calls;
     * the duration thread writes into its items after it is returned.
     */
    private ArrayList<SongsItem> arrSongsList;


    public static AppSongs getInstance() {
        if (instance == null) {
            instance = new AppSongs();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AppSongs() {
    }

    /**
     * Show short toast message
     *
     * @param mContext
     * @param msg
     */
    public static void showToastMsg(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Display alertview message
     *
     * @param activity
     * @param strTitle
     * @param strMsg
     */
    public static void showMessageDialog(Activity activity, String strTitle,
                                         String strMsg) {
        // The neutral "Ok" listener does nothing itself; the button still closes the dialog
        // because AlertDialog buttons dismiss it by default.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setTitle(strTitle);
        alertDialogBuilder.setMessage(strMsg).setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        alertDialogBuilder.show();
    }

    public static void showSuccessMessages(Activity activity, String strTitle,
                                           String strMsg) {
        // Confirming writes the boolean "valide" into the "MyPref" preferences and then opens the
        // store page for R.string.app_link; cancelling only closes the dialog.
        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)

                .setTitleText(strTitle)

                .setContentText(strMsg)

                .setConfirmText("ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        SharedPreferences.Editor editor = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        intent.setData(Uri.parse("market://details?id=" + activity.getString(R.string.app_link)));
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_link)));
                        editor.putBoolean("valide", true);
                        // commit() writes synchronously, so the flag is stored before the store
                        // activity takes the foreground.
                        editor.commit();
                        activity.startActivity(intent);
                    }
                })
                .setCancelText("cancel")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }
    /**
     * Success alertview message
     *
     * @param activity
     * @param strTitle
     * @param strMsg
     */
    public static void showSuccessMessage(Activity activity, String strTitle,
                                          String strMsg) {
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)

                .setTitleText(strTitle)

                .setContentText(strMsg)

                .show();
    }

    /**
     * Error alertview message
     *
     * @param activity
     * @param strTitle
     * @param strMsg
     */
    public static void showErrorMessage(Activity activity, String strTitle,
                                        String strMsg) {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)

                .setTitleText(strTitle)

                .setContentText(strMsg)

                .show();
    }


    /**
     * Hide key-board window
     */
    public static void hideKeybaordWindow(Activity activity) {
        // The keyboard is hidden against the focused view's window token, so when nothing has
        // focus the call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 3725 seconds gives hours 1, minutes 2, seconds 5, so "01:02:05". Hours wrap at 24, so 90000
     * seconds shows "01:00:00".
     */
    public static String getDurationBreakdown(long durationInSecs) {
        if (durationInSecs < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        // Each unit is taken modulo the next larger one; hours wrap at 24, so whole days are
        // dropped from the result.
        long minutes = (TimeUnit.SECONDS.toMinutes(durationInSecs) % 60);
        long seconds = (TimeUnit.SECONDS.toSeconds(durationInSecs) % 60);
        long hours = (TimeUnit.SECONDS.toHours(durationInSecs) % 24);

        // Below one hour the hours field is left out: 125 seconds gives "02:05".
        if (hours > 0)
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Same breakdown as getDurationBreakdown but in words, with no singular forms: 125 gives "2
     * mins 5 secs", 3725 gives "1 hours 2 mins 5 secs".
     */
    public static String getDurationBreakdownInText(long durationInSecs) {
        if (durationInSecs < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long minutes = (TimeUnit.SECONDS.toMinutes(durationInSecs) % 60);
        long seconds = (TimeUnit.SECONDS.toSeconds(durationInSecs) % 60);
        long hours = (TimeUnit.SECONDS.toHours(durationInSecs) % 24);

        if (hours > 0)
            return String.format("%d hours %d mins %d secs", hours, minutes, seconds);

        return String.format("%d mins %d secs", minutes, seconds);
    }

    /**
     * Get saved language option
     *
     * @return
     */
    public static String getSavedLanguageOption(Context context) {
        // An empty stored value is reported as null, so callers should test for null rather than
        // for an empty string.
        String str = new AppSharedPref(context).getValue_string("LANG_KEY");
        if (str.length() > 0)
            return str;
        return null;
    }


    /**
     * Save language option
     *
     * @param str_lang
     */
    public static void saveLanguageOption(Context context, String str_lang) {
        new AppSharedPref(context).setValue_string("LANG_KEY", str_lang);
    }

    public static void saveSoundItemIndex(Context context, int selIndex) {
        new AppSharedPref(context).setValue_int("SOUND_INDEX_KEY", selIndex);
    }

    public static int getSoundItemIndex(Context context) {
        return new AppSharedPref(context).getValue_int("SOUND_INDEX_KEY");
    }

    /**
     * When no installed app can handle the URL, ActivityNotFoundException is swallowed and nothing
     * happens; openWebLink behaves the same way.
     */
    public static void openPlayStore(Context context, String strURL) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(strURL)));
        } catch (ActivityNotFoundException anfe) {

        }
    }

    public static void openWebLink(Context context, String strURL) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(strURL)));
        } catch (ActivityNotFoundException anfe) {

        }
    }

    /**
     * Only the recipient is set, passed as a one-element array in EXTRA_EMAIL; a chooser is always
     * shown, and a missing handler is ignored.
     */
    public static void composeMailBy(Context context, String strEmail, int resStubId) {

        try {
            String[] TO = {strEmail};

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

            context.startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } catch (ActivityNotFoundException exception) {

        }
    }

    /**
     * The start time is kept under two separate keys, a string here and milliseconds in
     * saveTimerStartTimeInMillis; they are not synchronised with each other.
     */
    public static void saveTimerStartTime(Context context, String strTime) {
        new AppSharedPref(context).setValue_string("SAVE_TIMER_START_TIME", strTime);
    }


    public static String getTimerStartTime(Context context) {
        return new AppSharedPref(context).getValue_string("SAVE_TIMER_START_TIME");
    }

    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        new AppSharedPref(context).setValue_bool("IS_FIRST_TIME_LAUNCH", isFirstTime);
    }


    public static boolean isFirstTimeLaunch(Context context) {
        // Defaults to true, so every launch counts as the first until setFirstTimeLaunch(false) is
        // stored.
        return new AppSharedPref(context).getValue_bool("IS_FIRST_TIME_LAUNCH", true);
    }

    /**
     * Counts calls in RATE_APP_INDEX_KEY and returns true once per cycle. A stored value below 10
     * is incremented and gives false. A stored 10 gives true and restarts the count at 1. Starting
     * from 1, the tenth call after a reset shows the prompt.
     */
    public static boolean isRateAppOption(Context context) {
        AppSharedPref appSharedPref = new AppSharedPref(context);

        int indx = appSharedPref.getValue_int("RATE_APP_INDEX_KEY");

        boolean isShow = false;

        // This test must come before the >= 10 branch, because 99 also satisfies that branch and
        // would otherwise reset the counter and re-enable the prompt.
        if (99 == indx) {
            // rating already done, keep the marker untouched
            return false;
        } else if (indx >= 10) {
            isShow = true;
            // The counter is reset to 0 here and then incremented to 1 below, so the next cycle
            // starts at 1.
            indx = 0;
        } else {
            isShow = false;
        }

        ++indx;

        appSharedPref.setValue_int("RATE_APP_INDEX_KEY", indx);

        return isShow;

    }

    public static void setRateAppOptionDone(Context context) {
        // Writing 99 is the "done" marker that makes isRateAppOption return false from then on
        // without touching the counter.
        new AppSharedPref(context).setValue_int("RATE_APP_INDEX_KEY", 99);
    }


    public static void saveTimerStartTimeInMillis(Context context, long timeInMillis) {
        new AppSharedPref(context).setValue_long("SAVE_TIMER_START_TIME_IN_MILLIS", timeInMillis);
    }

    public static long getTimerStartTimeInMillis(Context context) {
        return new AppSharedPref(context).getValue_long("SAVE_TIMER_START_TIME_IN_MILLIS", 0);
    }


    public static Uri getLocalBitmapUri(Context context, Bitmap bmp) {
        Uri bmpUri = null;
        try {

            // The millisecond timestamp in the name gives each share its own file in the app's
            // external Pictures directory.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 70 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // On an IOException the method returns null, so callers must handle a null Uri.
            e.printStackTrace();
        }
        return bmpUri;
    }

    public static Spanned getHtmlTxt(String strHtml) {
        return Html.fromHtml(strHtml);
    }

    public static String getCommaSepStr(ArrayList<String> arrStr) {
        // For example, ["a", "b"] becomes "a,b", and an empty list becomes "".
        return TextUtils.join(",", arrStr);
    }

    public static void writeConsoleLog(String txt) {
        System.out.println(txt);
    }


    public static void createDirectory(String strPath) {
        // mkdirs also creates any missing parent directories; its result is not checked.
        if (!(new File(strPath)).exists()) {
            (new File(strPath)).mkdirs();
        }
    }

    /**
     * Both branches end in a delete: deleteNoneEmptyDir handles a plain file by deleting it
     * directly, and a directory by emptying it first.
     */
    public static boolean removeFile(String strPath) {
        File fileDir;
        boolean isDeleted;

        fileDir = new File(strPath);
        if (fileDir.isDirectory()) {
            isDeleted = deleteNoneEmptyDir(fileDir);
        } else {
            isDeleted = fileDir.delete();
        }
        return isDeleted;
    }

    public static boolean removeDirectory(String strPath) {
        boolean isDeleted;
        File fileFolder = new File(strPath);
        isDeleted = deleteNoneEmptyDir(fileFolder);
        return isDeleted;
    }

    /**
     * Empty the given local directory
     * This method can delete both Non-Empty and Empty Directories. As a normal system file deletion algorithm
     * we cannot delete a Non-Empty Directory right away.
     * deleteNoneEmptyDir function removes files from the given local directory one by one
     *
     * @param dir
     * @return boolean
     */
    public static boolean deleteNoneEmptyDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // Works depth-first, so children are removed before their parent. It stops at the
            // first failure, and everything deleted up to that point stays deleted.
            for (String child : children) {
                boolean success = deleteNoneEmptyDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Check if file or directory exists
     *
     * @param strFilePath
     * @return
     */
    public static boolean isFileOrDirExist(String strFilePath) {

        File file = new File(strFilePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static String readTextFile(String strFilepath) {
        File file = new File(strFilepath);

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // Every line gets a '\n' appended, including the last one. A missing or unreadable
            // file yields an empty string, or the text read before the error.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        return text.toString();

    }


    public static boolean isCompassSensorSupported(Context context) {
        boolean supported = false;

        try {
            // Reports false below KitKat or if any exception is thrown; otherwise it reflects the
            // package manager's compass feature flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                    supported = true;
                } else {
                    supported = false;
                }
            } else {
                supported = false;
            }
        } catch (Exception e) {
            supported = false;
        }

        return supported;
    }


    public static String getResStringBy(Context context, int resId) {
        return context.getResources().getString(resId);
    }



    /**
     * Returns the cached list when it already has entries. Otherwise it appends 60 entries built
     * from raw resources to the cached list and starts the duration lookup, so only the first
     * successful call does the work.
     */
    public ArrayList<SongsItem> getRingToneList(Context context) {

        if (arrSongsList != null && arrSongsList.size() > 0) {
            return arrSongsList;
        }
        if (null == arrSongsList) {
            arrSongsList = new ArrayList<>();
        }

        ArrayList<SongsItem> tempList = new ArrayList<>();

        ArrayList<items> itemsArrayList = new ArrayList<>();

        // The first 14 entries all use R.string.it1 as their title, so they share one display
        // name.
        itemsArrayList.add(new items(R.string.it1, R.raw.i1));
        itemsArrayList.add(new items(R.string.it1, R.raw.i2));
        itemsArrayList.add(new items(R.string.it1, R.raw.i3));
        itemsArrayList.add(new items(R.string.it1, R.raw.i4));
        itemsArrayList.add(new items(R.string.it1, R.raw.i5));
        itemsArrayList.add(new items(R.string.it1, R.raw.i6));
        itemsArrayList.add(new items(R.string.it1, R.raw.i7));
        itemsArrayList.add(new items(R.string.it1, R.raw.i8));
        itemsArrayList.add(new items(R.string.it1, R.raw.i9));
        itemsArrayList.add(new items(R.string.it1, R.raw.i10));
        itemsArrayList.add(new items(R.string.it1, R.raw.i11));
        itemsArrayList.add(new items(R.string.it1, R.raw.i12));
        itemsArrayList.add(new items(R.string.it1, R.raw.i13));
        itemsArrayList.add(new items(R.string.it1, R.raw.i14));
        itemsArrayList.add(new items(R.string.yt1, R.raw.apex));
        itemsArrayList.add(new items(R.string.yt2, R.raw.aurora));
        itemsArrayList.add(new items(R.string.yt3, R.raw.bamboo));
        itemsArrayList.add(new items(R.string.yt4, R.raw.beacon));
        itemsArrayList.add(new items(R.string.yt5, R.raw.bulletin));
        itemsArrayList.add(new items(R.string.yt6, R.raw.chimes));
        itemsArrayList.add(new items(R.string.yt7, R.raw.chord));
        itemsArrayList.add(new items(R.string.yt8, R.raw.circles));
        itemsArrayList.add(new items(R.string.yt9, R.raw.complete));
        itemsArrayList.add(new items(R.string.yt10, R.raw.constellation));
        itemsArrayList.add(new items(R.string.yt11, R.raw.cosmic));
        itemsArrayList.add(new items(R.string.yt12, R.raw.crystals));
        itemsArrayList.add(new items(R.string.yt13, R.raw.hello));
        itemsArrayList.add(new items(R.string.yt14, R.raw.hillside));
        itemsArrayList.add(new items(R.string.yt15, R.raw.iiiuminate));
        itemsArrayList.add(new items(R.string.yt16, R.raw.input));
        itemsArrayList.add(new items(R.string.yt17, R.raw.keys));
        itemsArrayList.add(new items(R.string.yt18, R.raw.night));
        itemsArrayList.add(new items(R.string.yt19, R.raw.note));

        itemsArrayList.add(new items(R.string.ring1, R.raw.opening));
        itemsArrayList.add(new items(R.string.ring2, R.raw.playtime));
        itemsArrayList.add(new items(R.string.ring3, R.raw.popcorn));
        itemsArrayList.add(new items(R.string.ring4, R.raw.pulse));
        itemsArrayList.add(new items(R.string.ring5, R.raw.radar));
        itemsArrayList.add(new items(R.string.ring6, R.raw.radiate));
        itemsArrayList.add(new items(R.string.ring7, R.raw.reflection));
        itemsArrayList.add(new items(R.string.ring8, R.raw.ripples));
        itemsArrayList.add(new items(R.string.ring9, R.raw.seaside));
        itemsArrayList.add(new items(R.string.ring10, R.raw.sencha));
        itemsArrayList.add(new items(R.string.ring11, R.raw.signal));
        itemsArrayList.add(new items(R.string.ring12, R.raw.silk));
        itemsArrayList.add(new items(R.string.ring13, R.raw.slow));
        itemsArrayList.add(new items(R.string.ring14, R.raw.stargaze));
        itemsArrayList.add(new items(R.string.ring15, R.raw.summit));
        itemsArrayList.add(new items(R.string.ring16, R.raw.synth));
        itemsArrayList.add(new items(R.string.ring17, R.raw.twinkle));
        itemsArrayList.add(new items(R.string.ring18, R.raw.uplift));
        itemsArrayList.add(new items(R.string.ring19, R.raw.waves));

        itemsArrayList.add(new items(R.string.ring27, R.raw.clubmix));
        itemsArrayList.add(new items(R.string.ring28, R.raw.jacksparrowtheme));
        itemsArrayList.add(new items(R.string.ring29, R.raw.marshmallow));
        itemsArrayList.add(new items(R.string.ring30, R.raw.rhythmofpeace));
        itemsArrayList.add(new items(R.string.ring31, R.raw.senorita));
        itemsArrayList.add(new items(R.string.ring32, R.raw.shapeofyou));
        itemsArrayList.add(new items(R.string.ring33, R.raw.towardswinter));
        itemsArrayList.add(new items(R.string.ring34, R.raw.wedonttalkanymore));


        // For each entry, the title string is resolved and the raw resource's entry name becomes
        // the file name stored in SongsItem.
        for (int i = 0; i < itemsArrayList.size(); i++) {
            // resource entry name ("package:raw/name" -> "name")
            String[] name = context.getResources().getResourceName(itemsArrayList.get(i).getFileraw()).split("/");
            // getResourceName returns "package:raw/name"; the part after the slash, for example
            // "apex", is what readAudioDuration later turns back into a raw resource URI.
            String filename = name[1];
            tempList.add(new SongsItem(context.getString(itemsArrayList.get(i).getTextname()), "0", filename));
        }


        arrSongsList.addAll(tempList);


        System.out.println("Total items count " + tempList.size());

        // Durations are read on a separate thread, so the list is returned before they are filled
        // in.
        calculateRTDuration(context, arrSongsList);

        return arrSongsList;
    }

    public static String readAudioDuration(Context context, final String mAudioFilePath) {

        Uri uri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        AppSongs.getPackageName(context) + "/raw/" + mAudioFilePath);

        MediaMetadataRetriever metaData = new MediaMetadataRetriever();

        metaData.setDataSource(context, uri);

        // METADATA_KEY_DURATION is a string in milliseconds, or null when the resource has no
        // duration metadata.
        String strDuration = metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        // Since API 29 release() declares IOException.
        try {
            metaData.release();
        } catch (IOException e) {
        }

        return strDuration;
    }

    private void calculateRTDuration(final Context context, final ArrayList<SongsItem> list) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The size is read once before the loop, so only the items present when the thread
                // starts get a duration.
                for (int i = 0, total_songs = list.size(); i < total_songs; i++) {

                    SongsItem songsItem = list.get(i);

                    // Each item's mDuration is assigned in place as it is read, so callers can see
                    // some items updated and others not yet.
                    songsItem.mDuration = AppSongs.readAudioDuration(context, songsItem.getFileName());

                }
            }
        }).start();
    }

    public static Uri getAlbumArtUri(long albumId) {
        // The album id is appended as the last path segment of the album-art content URI.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static final String makeShortTimeString(final Context context, long secs) {

        long hours, mins, remainder_secs;

        // Example trace for 3725 seconds: hours = 1, the remaining 125 seconds give mins = 2, and
        // remainder_secs = 5.
        hours = secs / 3600;
        secs %= 3600;
        mins = secs / 60;
        remainder_secs = secs % 60;

        // The short format is used only when hours is zero. All three values are passed either
        // way, so each format string decides which of them it shows.
        String durationformat = context.getResources().getString(
                hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);

        String result = String.format(durationformat, hours, mins, remainder_secs);
        return result == null ? "0.0" : result;
    }


    public static boolean checkSystemWritePermission(final Activity activity) {
        boolean retVal = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // From Android M onward, changing system settings needs this special grant, which only
            // the user can give in the system Settings screen.
            retVal = Settings.System.canWrite(activity);

            if (!retVal) {

                // The dialog is not cancellable. The method returns false right away without
                // waiting for the user, so callers must check again after returning from the
                // settings screen.
                new AlertDialog.Builder(activity, R.style.MyDialogTheme1)
                        .setTitle(R.string.set_ringtone)
                        .setMessage(activity.getString(R.string.write_setting_text))
                        .setPositiveButton(activity.getString(R.string.alert_ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

            } else {
                retVal = true;
            }

        }
        // Below Android M no runtime check applies, so true is returned.
        return retVal;
    }


    public static int getDimensionInPixel(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }


    /**
     * Returns true only when both storage permissions are already granted. Otherwise, if asked to,
     * requests only the missing ones with REQUEST_ID_MULTIPLE_PERMISSIONS; the outcome arrives in
     * the activity's permission callback.
     */
    public static boolean checkAndRequestPermissions(Activity activity, boolean isRequestPermission) {

        int read_permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (read_permission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (write_permission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (listPermissionsNeeded.isEmpty()) {
            // all permissions already granted
            return true;
        }

        if (!isRequestPermission) {
            return false;
        }

        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), AppConstants.REQUEST_ID_MULTIPLE_PERMISSIONS);

        return false;
    }

    /**
     * Requests contacts access with REQUEST_ID_READ_CONTACTS_PERMISSION when missing and returns
     * false; the result arrives in the permission callback.
     */
    public static boolean checkAndRequestContactsPermissions(Activity activity) {

        int read_contacts = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);

        if (read_contacts != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, AppConstants.REQUEST_ID_READ_CONTACTS_PERMISSION);
        } else {
            return true;
        }

        return false;
    }


    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        // Both values are truncated to whole seconds first: 45500 ms of 180000 ms becomes 45 of
        // 180, giving 25. When totalSeconds is 0, the double division gives NaN (intValue 0) or
        // Infinity (intValue Integer.MAX_VALUE).
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds / totalSeconds) * 100);

        // return percentage
        return percentage.intValue();
    }


    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // The total is cut to whole seconds before scaling, so for progress 25 and 180500 ms the
        // result is 25% of 180 = 45 s, returned as 45000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static ArrayList<String> getFavItemList(Context context) {
        return new AppSharedPref(context).getValue_list("FAV_LIST");
    }


    public static void saveFavItem(Context context, String item) {
        // Acts as a toggle: an item not yet stored is added, an item already stored is removed,
        // and the whole list is written back.
        ArrayList<String> items = new AppSharedPref(context).getValue_list("FAV_LIST");

        if (!items.contains(item)) {
            items.add(item);
        } else {
            items.remove(item);
        }

        new AppSharedPref(context).setValue_list("FAV_LIST", items);
    }

    public static ArrayList<String> getTimerIntervalList() {
        // The order must match the indexes of getTimerValueBy: index 0 is "2 mins", index 10 is "5
        // hours".
        ArrayList<String> items = new ArrayList<>();

        items.add("2 mins");
        items.add("10 mins");
        items.add("15 mins");
        items.add("20 mins");
        items.add("30 mins");
        items.add("45 mins");
        items.add("1 hour");
        items.add("2 hours");
        items.add("3 hours");
        items.add("4 hours");
        items.add("5 hours");

        return items;
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 MiB chunks until end of stream. Neither stream is flushed or closed here;
        // that is left to the caller.
        byte[] buffer = new byte[1048576];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Converts a getTimerIntervalList index to seconds; for example, index 6 ("1 hour") gives
     * 3600.
     */
    public static int getTimerValueBy(int selectedIndex) {

        switch (selectedIndex) {
            case 0:
                return 2 * 60;
            case 1:
                return 10 * 60;
            case 2:
                return 15 * 60;
            case 3:
                return 20 * 60;
            case 4:
                return 30 * 60;
            case 5:
                return 45 * 60;
            case 6:
                return 60 * 60;
            case 7:
                return 120 * 60;
            case 8:
                return 180 * 60;
            case 9:
                return 240 * 60;
            case 10:
                return 300 * 60;
            default:
                // Any index outside 0 to 10, such as -1 or 11, gives 10 seconds.
                return 10;
        }

    }

}
