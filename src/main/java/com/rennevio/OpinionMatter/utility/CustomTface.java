/*
 * Loads typefaces from assets and caches them by asset path; access to the shared cache is
 * synchronised, so each path is created at most once.
 */
package com.rennevio.OpinionMatter.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class CustomTface {

    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {

        synchronized (cache) {

            if (!cache.containsKey(assetPath)) {

                try {

                    Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                    cache.put(assetPath, t);

                } catch (Exception e) {

                    Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());

                    // Failed loads are not cached, so later calls for the same path try again and
                    // return null again while the asset still cannot be loaded.
                    return null;

                }

            }

            return cache.get(assetPath);

        }

    }

}
