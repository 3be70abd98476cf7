/*
 * Robolectric tests of the main screen, AppMainActivity, which lists the tones, plays them with
 * one shared player and offers rate, about, more-apps and share actions. start() can grant storage
 * first, then builds the activity, lets posted work run and takes the cached tone list from
 * AppSongs, so tests read each song's isPlayingState and progressValue directly. Row access
 * scrolls the RecyclerView first, because only positions that are laid out have a view holder.
 */
package com.rennevio.OpinionMatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rennevio.OpinionMatter.Activities.AboutActivity;
import com.rennevio.OpinionMatter.Activities.AppMainActivity;
import com.rennevio.OpinionMatter.Activities.RTDtlsActivity;
import com.rennevio.OpinionMatter.adapter.SongItemAdapter;
import com.rennevio.OpinionMatter.model.SongsItem;
import com.rennevio.OpinionMatter.utility.AppSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * The pair the screen asks for under request code 45, in this order; the result arrays in the
     * tests follow the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<AppMainActivity> controller;
    private AppMainActivity activity;
    private List<SongsItem> songs;

    private void start(boolean storageAllowed) {
        if (storageAllowed) {
            grantStorage();
        }
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        activity = controller.get();
        idle(20);
        // getRingToneList returns the cached list, so these are the same song objects whose
        // playing state the screen changes.
        songs = AppSongs.getInstance().getRingToneList(app);
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Scrolling first gets the position laid out; findViewHolderForAdapterPosition returns
        // null for a position with no bound view.
        list.scrollToPosition(position);
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapRow(int position) {
        row(position).performClick();
        idle(20);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(20);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Index of the one song marked as playing, or -1; the assertion fails if two songs are marked
     * at once.
     */
    private int playing() {
        int index = -1;
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).isPlayingState) {
                assertEquals(-1, index);
                index = i;
            }
        }
        return index;
    }

    @Test
    public void listsTheTonesOnceStorageIsAllowed() throws Exception {
        start(false);
        // Without storage, the screen asks for both permissions under code 45 and shows an empty
        // list.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(45, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        RecyclerView list = activity.findViewById(R.id.rvList);
        assertEquals(0, list.getAdapter().getItemCount());

        grantStorage();
        // The result is passed by hand because Robolectric shows no prompt; 0 is
        // PERMISSION_GRANTED for both.
        activity.onRequestPermissionsResult(45, STORAGE, new int[]{0, 0});
        idle(20);
        assertEquals(60, list.getAdapter().getItemCount());
        // Durations are read in the background, so the test waits until the first two rows show
        // their times.
        waitFor(() -> text(row(0), R.id.tvTime).equals("0:02") && text(row(1), R.id.tvTime).equals("0:03"));
        View first = row(0);
        View second = row(1);
        assertEquals("Ringtone", text(first, R.id.tvName));
        // Row 0 has a tinted background and row 1 a fully transparent one; the 4-pixel gap between
        // them is an item offset like the one DividerItemDecoration reserves.
        assertEquals(0x20FFFFFF, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0x00FFFFFF, ((ColorDrawable) second.getBackground()).getColor());
        assertEquals(4, second.getTop() - first.getBottom());
        assertEquals("Apex", text(row(14), R.id.tvName));
    }

    @Test
    public void storageResultsThatAreEmptyOrDeniedLoadNothing() {
        start(false);
        RecyclerView list = activity.findViewById(R.id.rvList);
        // An empty result, as when the prompt is interrupted, must not load the list.
        activity.onRequestPermissionsResult(45, new String[0], new int[0]);
        assertEquals(0, list.getAdapter().getItemCount());
        // Each case grants the permission that the result does not deny, so only the denied entry
        // keeps the list empty.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(45, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, 0});
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(45, STORAGE, new int[]{0, PackageManager.PERMISSION_DENIED});
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowPlaysPausesAndResumesIt() {
        start(true);
        // One tap on a row drives both the row and the bottom bar, and both must switch their
        // icons together.
        tapRow(0);
        assertEquals(0, playing());
        assertImage(R.drawable.pause_btn, row(0).findViewById(R.id.btnPlay));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnAudioProgress).getVisibility());
        assertImage(R.drawable.pause_btn, activity.findViewById(R.id.btnPlayPause));
        assertEquals("Ringtone", text(activity.getWindow().getDecorView(), R.id.tvName2));

        // A second tap on the same row pauses it instead of restarting it; the bottom bar's button
        // then resumes that same row.
        tapRow(0);
        assertEquals(-1, playing());
        assertImage(R.drawable.play_btn, row(0).findViewById(R.id.btnPlay));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.btnAudioProgress).getVisibility());
        assertImage(R.drawable.play_btn, activity.findViewById(R.id.btnPlayPause));

        click(R.id.btnPlayPause);
        assertEquals(0, playing());
        assertImage(R.drawable.pause_btn, activity.findViewById(R.id.btnPlayPause));
    }

    @Test
    public void aDurationReadForARecycledRowStaysOffItsNewTone() throws Exception {
        start(true);
        // All durations are read first, so the only read still running later is the one forced
        // below.
        waitFor(() -> songs.stream().allMatch(song -> song.getDurationInSec() > 0));
        RecyclerView list = activity.findViewById(R.id.rvList);
        SongItemAdapter adapter = (SongItemAdapter) list.getAdapter();
        SongItemAdapter.ItemHolder holder = (SongItemAdapter.ItemHolder) list.findViewHolderForAdapterPosition(0);
        // Clearing mDuration makes the bind start a new background read for row 0.
        songs.get(0).mDuration = null; // not read yet when the row is bound
        adapter.bindViewHolder(holder, 0);
        // Busy-waits on the test thread without idling the main looper, so the read's result is
        // posted but not yet applied.
        while (songs.get(0).mDuration == null) {
            Thread.sleep(5);
        }
        // Rebinding the holder to position 2 before the looper runs acts as recycling; the stale
        // result for row 0 must not overwrite the 4 s time.
        adapter.bindViewHolder(holder, 2); // recycled for a 4 s tone before the read is shown
        idle(0);
        assertEquals("0:04", text(holder.itemView, R.id.tvTime));
    }

    @Test
    public void aToneThatCannotBeReadDoesNotPlayAndLeavesNoBrokenPlayer() {
        // Setting the data source for the first tone, i1, throws, so playing row 0 fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app,
                Uri.parse("android.resource://com.rennevio.OpinionMatter/raw/i1")), new IOException("unreadable"));
        start(true);
        tapRow(0);
        assertEquals(-1, playing());
        // Tapping row 0 again and pressing play-pause must still fail cleanly, and a different row
        // must then play, showing the failed attempt left no broken player behind.
        tapRow(0);
        click(R.id.btnPlayPause);
        assertEquals(-1, playing());
        tapRow(1);
        assertEquals(1, playing());
    }

    @Test
    public void closingTheScreenReleasesItsPlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player shadow; the END state after destroy means the screen released its
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(true);
        tapRow(0);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        start(true);
        tapRow(2); // a 4 s tone
        SeekBar bar = activity.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Calls the tracking callbacks by hand around setProgress, in the order a user drag would
        // produce them.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(75);
        listener.onStopTrackingTouch(bar);
        // After 150 ms the seek has settled and the player's progress updates have not moved the
        // bar back; 75 percent of 4 s is 3 s.
        idle(150);
        assertEquals(75, bar.getProgress());
        assertEquals(75, songs.get(2).progressValue);
    }

    @Test
    public void playPauseWithNothingSelectedPlaysTheFirstTone() {
        start(true);
        click(R.id.btnPlayPause);
        assertEquals(0, playing());
    }

    @Test
    public void nextAndPreviousStopAtBothEnds() {
        start(true);
        // Prev with nothing playing does nothing, and Next then starts at index 0.
        click(R.id.btnPrev);
        assertEquals(-1, playing());
        click(R.id.btnNext);
        assertEquals(0, playing());
        // Prev at index 0 stays there instead of wrapping round.
        click(R.id.btnPrev);
        assertEquals(0, playing());
        click(R.id.btnNext);
        assertEquals(1, playing());
        click(R.id.btnPrev);
        assertEquals(0, playing());
        // From the last row, index 59, Next stays on it.
        tapRow(59);
        click(R.id.btnNext);
        assertEquals(59, playing());
    }

    @Test
    public void aToneThatEndsMovesOnToTheNextButNotPastTheLast() {
        start(true);
        tapRow(0);
        // Row 0 is a 2 s tone, so after 2.2 s it has ended and row 1 is playing.
        idle(2200);
        assertEquals(1, playing());
        tapRow(59);
        // Row 59 is the last; once it ends nothing further starts, and playback does not wrap
        // round to row 0.
        idle(5000);
        assertFalse(songs.get(0).isPlayingState);
    }

    @Test
    public void rateOpensTheStorePage() {
        start(true);
        // Option 2 opens the store page built from the app's link.
        click(R.id.btnOption2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.rennevio.OpinionMatter"),
                intent.getData());
    }

    @Test
    public void aboutShowsThePolicyAsHtml() {
        start(true);
        click(R.id.btnOption3);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The TextView holds a Spanned, so the HTML tags have become spans: no literal tags
        // remain, and the heading carries a bold StyleSpan.
        Spanned text = (Spanned) ((TextView) about.findViewById(R.id.tvAbout)).getText();
        String plain = text.toString();
        assertTrue(plain.contains("What information do we obtain and how is it used?"));
        assertFalse(plain.contains("<b>") || plain.contains("<br>"));
        int heading = plain.indexOf("What information");
        StyleSpan[] bold = text.getSpans(heading, heading + 1, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
    }

    @Test
    public void moreAppsOpensTheStoreLink() {
        start(true);
        // Option 4 opens a fixed web link.
        click(R.id.btnOption4);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.google.com"), intent.getData());
    }

    @Test
    public void shareSendsTheAppLink() {
        start(true);
        assertSharesTheApp(activity.findViewById(R.id.btnShare));
    }

    @Test
    public void backAsksBeforeExiting() {
        start(true);
        activity.onBackPressed();
        // Back shows a confirm dialog first; the 1 s idle below gives the dialog time to close
        // after cancel, and the activity keeps running.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirm finishes the activity.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerAdFillsItsContainer() {
        start(true);
        View container = activity.findViewById(R.id.native_banner_ad_container);
        // Setup alone fills the ad here, and the container ends up with exactly one inflated
        // layout.
        assertEquals(1, ((android.view.ViewGroup) container).getChildCount());
        assertFalse(text(container, R.id.native_ad_title).isEmpty());
        assertEquals(View.VISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void aRowsMenuOpensItsDetailScreenAndPausesThePlayer() {
        start(true);
        tapRow(0);
        // The row's menu opens the detail screen with that tone and pauses the shared player, so
        // playback stops while the detail screen is open.
        row(0).findViewById(R.id.btnMenu).performClick();
        idle(100);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RTDtlsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("i1", ((SongsItem) intent.getSerializableExtra("item")).getFileName());
        assertEquals(-1, playing());
        assertImage(R.drawable.play_btn, activity.findViewById(R.id.btnPlayPause));
        // Only one activity is started for the menu click.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
