// Stand-in for the ad SDK: serves a placeholder ad at once, with no network.
package com.facebook.ads;

import android.content.Context;

public class NativeAdBase implements Ad {

    public NativeAdBase(Context context, String placementId) {
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        config.listener.onAdLoaded(this);
    }

    public void destroy() {
    }
}
