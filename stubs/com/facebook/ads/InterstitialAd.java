// Stand-in for the Audience Network ad SDK (not served): no network, ads answer as loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads at once, on the main thread; show() reports the ad displayed, then closed by the user. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /**
     * Both callbacks run inside show() in this stub. The SDK reports dismissal only when the user
     * closes the ad.
     */
    public boolean show() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        listener = null;
    }

    public static class LoadAdConfig {

        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
