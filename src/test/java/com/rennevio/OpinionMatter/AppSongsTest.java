/*
 * Robolectric tests of the helpers in AppSongs: progress and time conversions, dimension lookup,
 * the built-in tone list and the storage permission check. Each test starts from the fresh
 * AppSongs instance that AppTestBase sets up, so the caching check sees the list being built for
 * the first time.
 */
package com.rennevio.OpinionMatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.rennevio.OpinionMatter.Activities.AboutActivity;
import com.rennevio.OpinionMatter.model.SongsItem;
import com.rennevio.OpinionMatter.utility.AppSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSongsTest extends AppTestBase {

    @Test
    public void progressIsCountedInWholeSeconds() {
        // 45500 ms floors to 45 s of 180 s, which is 25 percent; 999 ms floors to 0 s, giving 0
        // even though nearly half of 2 s has played.
        assertEquals(25, AppSongs.getProgressPercentage(45500, 180000));
        assertEquals(0, AppSongs.getProgressPercentage(999, 2000));
        // The reverse drops fractions too: 25 percent of 180 s is 45 s, and 2999 ms counts as 2 s,
        // so 50 percent is 1 s, or 1000 ms.
        assertEquals(45000, AppSongs.progressToTimer(25, 180000));
        assertEquals(1000, AppSongs.progressToTimer(50, 2999));
    }

    @Test
    public void shortTimeStringShowsHoursOnlyWhenThereAreAny() {
        // 3599 s is the largest value with no hour field; 3725 s is one hour plus 125 s, which
        // becomes 1:02:05.
        assertEquals("0:04", AppSongs.makeShortTimeString(app, 4));
        assertEquals("59:59", AppSongs.makeShortTimeString(app, 3599));
        assertEquals("1:02:05", AppSongs.makeShortTimeString(app, 3725));
    }

    @Test
    public void dimensionInPixelIsTheDimensionsSize() {
        int dimenId = androidx.appcompat.R.dimen.abc_action_bar_default_height_material;
        assertEquals(app.getResources().getDimensionPixelSize(dimenId), AppSongs.getDimensionInPixel(app, dimenId));
    }

    @Test
    public void ringToneListHasTheSixtyTonesAndIsBuiltOnce() {
        List<SongsItem> tones = AppSongs.getInstance().getRingToneList(app);
        assertEquals(60, tones.size());
        assertEquals("Ringtone", tones.get(13).getName());
        assertEquals("i14", tones.get(13).getFileName());
        assertEquals("Apex", tones.get(14).getName());
        assertEquals("We Don't Talk Anymore", tones.get(59).getName());
        assertEquals("wedonttalkanymore", tones.get(59).getFileName());
        // assertSame shows the second call returns the cached list object, and the repeated size
        // check shows that call did not append the tones a second time.
        assertSame(tones, AppSongs.getInstance().getRingToneList(app));
        assertEquals(60, tones.size());
    }

    @Test
    public void storagePermissionsAreAskedForOnlyWhenMissingAndWanted() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With nothing granted and no request wanted, the check fails without prompting.
        assertFalse(AppSongs.checkAndRequestPermissions(activity, false));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // READ alone is not enough; the request then asks only for the missing WRITE permission,
        // under code 45.
        assertFalse(AppSongs.checkAndRequestPermissions(activity, true));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(45, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        grantStorage();
        assertTrue(AppSongs.checkAndRequestPermissions(activity, true));
    }
}
