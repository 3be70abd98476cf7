/*
 * Builds the store page address from the app_link string and either opens it or offers it as plain
 * text through a share chooser, using the application instance kept by AppController.
 */
package com.rennevio.OpinionMatter.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennevio.OpinionMatter.R;

/**
 * Rate and share actions. They start from the application context, so each intent starts a new
 * task.
 */
public class Utils {

    private static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getString(R.string.app_link);
    }

    public static void rateUs() {
        Context context = AppController.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareApp() {
        Context context = AppController.getInstance();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getStoreUrl(context));
        // The flag goes on the chooser, because the chooser is the intent actually started; the
        // ACTION_SEND intent is carried inside it.
        Intent chooser = Intent.createChooser(shareIntent, "Share via");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
