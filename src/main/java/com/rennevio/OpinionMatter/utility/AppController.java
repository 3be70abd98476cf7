package com.rennevio.OpinionMatter.utility;

import android.app.Application;

/**
 * The application; keeps itself so code without a context at hand can reach one.
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until Application.onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
