// Stand-in for the Audience Network ad SDK (not served): no network, ads answer as loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The AdChoices mark of a native ad. */
public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout adLayout) {
        super(context);
        setText("AdChoices");
        setTextColor(Color.DKGRAY);
    }
}
