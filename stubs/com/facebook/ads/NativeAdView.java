// Stand-in for the ad SDK: serves a placeholder ad at once, with no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new AdView(context);
    }
}
