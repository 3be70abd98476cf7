/*
 * Shared setup for the Robolectric tests. Before each test it clears the static instance field of
 * AppSongs through reflection, so no tone list or playing state carries over from an earlier test,
 * and it registers the tone durations through HostMedia. The helpers grant storage, advance the
 * main looper, poll for background work, and check images and the share intent.
 */
package com.rennevio.OpinionMatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.rennevio.OpinionMatter.utility.AppSongs;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** A new app process for each test, with the host's decoder knowing the tones. */
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The name must match the private static field in AppSongs; if that field is renamed,
        // every test fails in setup.
        Field instance = AppSongs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HostMedia.register(app);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background threads (the duration reads) finish and post their results. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 tries of 10 ms each, about two seconds; idling the main looper after each
        // sleep runs results that background threads have posted to it.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // The condition is checked once more, so a timeout fails with an assertion instead of
        // passing silently.
        assertTrue(condition.call());
    }

    protected static void assertImage(int drawableId, View imageView) {
        assertEquals(drawableId, shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId());
    }

    /** The app's link goes out through the share chooser. */
    protected void assertSharesTheApp(View shareButton) {
        shareButton.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rennevio.OpinionMatter",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
