/*
 * Walks through a launch step by step. Each activity is rebuilt from the intent that started it,
 * by loading the intent's component class and running Robolectric's full setup. The main looper's
 * clock is advanced explicitly between steps. Screenshots render the window's decor view into an
 * ARGB bitmap, which needs the native graphics mode to hold real pixels. The steps must run in
 * order: splash, list screen, permission grant, then reading rows.
 */
package com.rennevio.OpinionMatter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on its host, Robolectric, as a user would: the launcher activity, the splash
 * running out, the screen it opens, its storage request allowed. Prints the rows the list shows
 * and writes target/splash.png and target/main.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built.
        HostMedia.register(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // 1500 ms catches the splash mid-progress for the first screenshot; the next 1600 ms bring
        // the total to 3100 ms, when the splash has started its next screen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        screenshot(splash, "target/splash.png");
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        // Robolectric only records the started intent, so the next activity is built from it here.
        Activity main = open(shadowOf(splash).getNextStartedActivity());
        // The user allows what the list asks for.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as allowed.
        int[] granted = new int[request.requestedPermissions.length];
        // Robolectric does not deliver the result itself, so the callback is called directly after
        // the shadow grant.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Thread.sleep(500); // the durations are read on background threads
        // Runs the results those threads posted back to the main looper.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup list = main.findViewById(R.id.rvList);
        // Only rows attached as children at this moment are printed, which can be fewer than the
        // list's data.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.tvName)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tvTime)).getText());
        }
        screenshot(main, "target/main.png");
    }

    private static Activity open(Intent intent) throws Exception {
        // Throws if the intent has no component or the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
