/*
 * Creates a 50-dp-high Audience Network banner for a placement id read from a string resource,
 * attaches it to the caller's container and starts loading it, while onDestroy releases it later.
 */
package com.dramerex.easy.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.dramerex.easy.R;

public class BannerAd {

    /**
     * Only the banner from the latest load call is kept here, and onDestroy acts on that one.
     */
    private static AdView adView;

    public static void load(Activity activity, FrameLayout container) {
        adView = new AdView(activity, activity.getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }

    public static void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
