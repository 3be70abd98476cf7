/*
 * Robolectric tests of the tone detail screen, RTDtlsActivity. Each test opens it through open(),
 * which waits for the duration of the Apex tone, installs the stub Providers for both the media
 * and contacts authorities, and builds the activity with the tone as its item extra. Tests then
 * click buttons, advance the main looper, and check copied files, rows inserted through the
 * content resolver, system settings, dialogs and started intents.
 */
package com.rennevio.OpinionMatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.rennevio.OpinionMatter.Activities.AppMainActivity;
import com.rennevio.OpinionMatter.Activities.RTDtlsActivity;
import com.rennevio.OpinionMatter.model.SongsItem;
import com.rennevio.OpinionMatter.utility.AppSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest extends AppTestBase {

    /**
     * The option buttons as the tests below use them: 1 sets the ringtone, 2 a contact's ringtone,
     * 3 the notification sound and 4 the alarm.
     */
    private static final int[] OPTIONS = {R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4};
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    private ActivityController<RTDtlsActivity> controller;
    private RTDtlsActivity activity;

    /** Opens the detail screen for "Apex", a 4 s tone, as its row's menu does. */
    private void open() throws Exception {
        // Index 14 is Apex; the wait is needed because the duration is read on a background
        // thread, and the time check in the first test expects it.
        SongsItem apex = AppSongs.getInstance().getRingToneList(app).get(14);
        waitFor(() -> apex.getDurationInSec() > 0);
        Intent intent = new Intent(app, RTDtlsActivity.class).putExtra("item", apex);
        // One stub class serves both authorities, so media inserts and contact queries reach the
        // same code; it is installed before the activity is built so that calls made by the
        // activity find it.
        Robolectric.setupContentProvider(Providers.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Providers.class, ContactsContract.AUTHORITY);
        controller = Robolectric.buildActivity(RTDtlsActivity.class, intent).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Advancing the looper by 20 ms runs work the click posted, such as showing a dialog.
        idle(20);
    }

    private String dialogText() {
        // Only valid when the latest dialog is a SweetAlertDialog; the cast fails for a plain
        // AlertDialog.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    private ShadowContentResolver resolver() {
        return shadowOf(activity.getContentResolver());
    }

    private static File saved(String folder) {
        // Where the screen copies the tone: a folder per purpose under the package name in
        // external storage, holding apex.mp3.
        return new File(Environment.getExternalStorageDirectory(), "com.rennevio.OpinionMatter/" + folder + "/apex.mp3");
    }

    /** The media and contacts providers: one contact, "Ann"; media rows numbered from 1. */
    public static class Providers extends ContentProvider {
        /**
         * Static, so the test can read the values of the last update call from outside the
         * provider instance.
         */
        static ContentValues updated;
        /**
         * Each insert takes the next id, so successive media rows end in /1, /2 and /3, as the
         * tests expect.
         */
        private int rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, on either authority, gets this one row, and MatrixCursor needs the
            // projection to have exactly three columns to accept it; the tests pick contact 7 and
            // expect the name Ann.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7, "Ann", 1});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the values and reports one row changed, so the screen sees its update
            // succeed.
            updated = values;
            return 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's Uri is the table Uri with the next count appended.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Test
    public void showsTheTonePlaysItAndResetsWhenItEnds() throws Exception {
        open();
        assertEquals("Apex", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("0:04", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        // After one second any entrance animation on the option buttons has finished, so each one
        // should be back at full scale.
        idle(1000);
        for (int id : OPTIONS) {
            assertEquals(1f, activity.findViewById(id).getScaleX(), 0);
        }

        CircleProgressbar circle = activity.findViewById(R.id.btnAudioProgress);
        click(R.id.btnPlayPause);
        assertImage(R.drawable.pause_ic_big, activity.findViewById(R.id.btnPlayPause));
        // At 2.1 s into the 4 s tone the circle shows 50, because progress counts whole seconds: 2
        // of 4.
        idle(2100);
        assertEquals(50f, circle.getProgress(), 0);
        click(R.id.btnPlayPause);
        assertImage(R.drawable.play_ic_big, activity.findViewById(R.id.btnPlayPause));
        // Resuming continues from about 2.1 s, so another 2.1 s passes the 4 s end; the screen
        // then resets to the play icon and zero progress.
        click(R.id.btnPlayPause);
        assertImage(R.drawable.pause_ic_big, activity.findViewById(R.id.btnPlayPause));
        idle(2100);
        assertImage(R.drawable.play_ic_big, activity.findViewById(R.id.btnPlayPause));
        assertEquals(0f, circle.getProgress(), 0);
    }

    @Test
    public void closingTheScreenReleasesItsPlayer() throws Exception {
        // The create listener collects each MediaPlayer shadow so the first player can be
        // inspected after the activity is gone.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open();
        click(R.id.btnPlayPause);
        // Pause, stop and destroy follow the real lifecycle order; the END state means the player
        // was released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void setsTheToneAsRingtoneNotificationAndAlarm() throws Exception {
        // Storage must be granted before opening, since setting a tone copies it to external
        // storage.
        grantStorage();
        open();
        click(R.id.btnOption1);
        // The copy must be exactly as long as the raw resource measured by readRaw.
        assertEquals(readRaw(), saved("Ringtone").length());
        ContentValues row = resolver().getInsertStatements().get(0).getContentValues();
        assertEquals(saved("Ringtone").getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone Uri starts with the insert Uri, because the stub appends the new
        // row id to it.
        assertTrue(ringtone.toString().startsWith(resolver().getInsertStatements().get(0).getUri().toString()));
        // Until its OK has been pressed, the message asks for a rating.
        assertEquals(activity.getString(R.string.messageringtones), dialogText());
        // Pressing OK on the success dialog opens the app's store page.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.rennevio.OpinionMatter"),
                shadowOf(app).getNextStartedActivity().getData());

        // Each option inserts its own media row, so the notification row is the second insert and
        // gets id 2 from the stub.
        click(R.id.btnOption3);
        assertEquals(readRaw(), saved("SMSNOTIF").length());
        assertTrue(resolver().getInsertStatements().get(1).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        // Settings.System stores the notification sound as a string, so it is compared with the
        // insert Uri plus /2 as text.
        assertEquals(Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND),
                resolver().getInsertStatements().get(1).getUri() + "/2");
        assertEquals(activity.getString(R.string.change_notification_msg), dialogText());

        click(R.id.btnOption4);
        assertEquals(readRaw(), saved("Alarm").length());
        assertTrue(resolver().getInsertStatements().get(2).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        // The third insert, id 3, becomes the default alarm.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM).toString().endsWith("/3"));
        assertEquals(activity.getString(R.string.change_alarm_msg), dialogText());
    }

    /**
     * Size of the raw Apex tone, taken from available() on a freshly opened stream; the copies are
     * compared with it.
     */
    private long readRaw() throws Exception {
        return activity.getResources().openRawResource(R.raw.apex).available();
    }

    @Test
    public void aToneThatCannotBeCopiedIsNotReportedAsSet() throws Exception {
        grantStorage();
        open();
        // A directory at the target path makes opening the file for writing fail, so the copy
        // cannot be made.
        saved("Ringtone").mkdirs(); // a folder stands where the copy should go
        click(R.id.btnOption1);
        assertEquals(activity.getString(R.string.set_rt_failed_msg), dialogText());
        // No media row and no default ringtone: a failed copy must stop before anything is
        // registered.
        assertTrue(resolver().getInsertStatements().isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutWriteSettingsItLeadsToTheSystemScreen() throws Exception {
        grantStorage();
        // Denies the write-settings app op, so the screen cannot change system settings and has to
        // ask for that access first.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        open();
        click(R.id.btnOption1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.write_setting_text), shadowOf(dialog).getMessage().toString());
        // The positive button leads to the system's write-settings screen for this package, and no
        // tone is registered in the meantime.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.rennevio.OpinionMatter"), intent.getData());
        assertTrue(resolver().getInsertStatements().isEmpty());
    }

    @Test
    public void withoutStorageNoToneIsSet() throws Exception {
        // No grantStorage here, so the option stops before copying and shows no dialog.
        open();
        click(R.id.btnOption1);
        assertTrue(resolver().getInsertStatements().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void setsAContactsRingtone() throws Exception {
        grantStorage();
        open();
        click(R.id.btnOption2);
        // Without the contacts permission, the option first asks for it under request code 47.
        assertEquals(47, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(CONTACTS);
        // Robolectric does not call back on its own, so the result is delivered by hand after
        // granting; a grant result of 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(47, CONTACTS, new int[]{0});
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // Returns a pick result for contact 7, which the stub provider answers with the name Ann.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(readRaw(), saved("RingtoneContact").length());
        ContentValues row = resolver().getInsertStatements().get(0).getContentValues();
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The contact's custom ringtone is the Uri of the first media row, id 1, written through
        // the stub's update.
        assertEquals(resolver().getInsertStatements().get(0).getUri() + "/1",
                Providers.updated.getAsString(ContactsContract.Data.CUSTOM_RINGTONE));
        assertEquals("7", Providers.updated.getAsString(ContactsContract.Data.RAW_CONTACT_ID));
        assertEquals("SuccessFully Assign", ShadowToast.getTextOfLatestToast());
        assertEquals("Ringtone assigned to Ann.", dialogText());
    }

    @Test
    public void aContactsRingtoneThatCannotBeCopiedIsNotReportedAsAssigned() throws Exception {
        grantStorage();
        shadowOf(app).grantPermissions(CONTACTS);
        open();
        // As in the ringtone case, a directory at the copy path makes the copy fail.
        saved("RingtoneContact").mkdirs();
        click(R.id.btnOption2);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.set_rt_failed_msg), dialogText());
    }

    @Test
    public void contactsResultsThatAreEmptyOrDeniedOrACancelledPickSetNothing() throws Exception {
        grantStorage();
        open();
        // An empty result and a denied one (-1, PERMISSION_DENIED) must both leave the contact
        // picker unopened.
        activity.onRequestPermissionsResult(47, new String[0], new int[0]);
        activity.onRequestPermissionsResult(47, CONTACTS, new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(CONTACTS);
        click(R.id.btnOption2);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick with no data intent must not copy, insert or report anything.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(resolver().getInsertStatements().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareSendsTheAppLink() throws Exception {
        open();
        assertSharesTheApp(activity.findViewById(R.id.btnShare));
    }

    @Test
    public void theBannerAdFillsItsContainer() throws Exception {
        open();
        // The extra idle gives the ad view time to be filled after setup.
        idle(20);
        View container = activity.findViewById(R.id.native_banner_ad_container);
        assertTrue(((TextView) container.findViewById(R.id.native_ad_title)).getText().length() > 0);
        assertEquals(View.VISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void backReopensTheMainScreen() throws Exception {
        open();
        // Back finishes this screen and starts the main screen again, passing the same tone as the
        // item extra.
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("apex", ((SongsItem) intent.getSerializableExtra("item")).getFileName());
    }
}
