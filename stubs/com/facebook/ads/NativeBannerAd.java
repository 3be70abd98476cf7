// Stand-in for the Audience Network ad SDK (not served): no network, ads answer as loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** Loads at once, on the main thread, with fixed placeholder texts. */
public class NativeBannerAd implements Ad {

    private boolean loaded;

    public NativeBannerAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                config.listener.onAdLoaded(NativeBannerAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false here; the real SDK reports true once a loaded ad has expired.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public void unregisterView() {
    }

    public void destroy() {
        loaded = false;
    }

    /**
     * Does nothing here, unlike the real SDK, which wires the views for clicks and impressions.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Sample ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public static class LoadAdConfig {

        private NativeAdListener listener;

        public LoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
