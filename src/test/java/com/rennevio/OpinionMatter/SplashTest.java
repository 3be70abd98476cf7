/*
 * Checks the splash's timing in a Robolectric run. Time is driven by hand through the inherited
 * `idle` helper, and `app` and `waitFor` also come from AppTestBase. About 900 ms in, the circle
 * is near 30 and Back is swallowed. The tone list then fills to 60 entries. At 3100 ms the circle
 * is full, the list screen has been started and the splash is finishing.
 */
package com.rennevio.OpinionMatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.rennevio.OpinionMatter.Activities.AppMainActivity;
import com.rennevio.OpinionMatter.Activities.WelcomeActivity;
import com.rennevio.OpinionMatter.utility.AppSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

    @Test
    public void fillsItsCircleLoadsTheTonesThenOpensTheList() throws Exception {
        // The manifest must make WelcomeActivity the launcher entry, or the next assertion fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        CircleProgressbar circle = splash.findViewById(R.id.progressView);

        idle(900);
        // Tolerance 4 accepts any progress from 26 to 34 after 900 ms.
        assertEquals(30f, circle.getProgress(), 4);
        // Back must be consumed (returns true) and must not finish the splash while it runs.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        waitFor(() -> AppSongs.getInstance().getRingToneList(app).size() == 60);

        idle(2200);
        // At 900 + 2200 = 3100 ms the progress must be exactly 100, with no tolerance.
        assertEquals(100f, circle.getProgress(), 0);
        assertEquals(AppMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
