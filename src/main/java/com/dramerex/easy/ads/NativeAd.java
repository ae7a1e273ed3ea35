/*
 * Fetches two kinds of native ad, a full native ad and a native banner, and inserts the
 * SDK-rendered view into the caller's container once each finishes loading. Each load method
 * destroys the previous ad of its kind, builds a listener whose onAdLoaded does the rendering,
 * then starts the asynchronous fetch. One ad of each kind is held in static fields shared by all
 * callers, and onDestroy releases both.
 */
package com.dramerex.easy.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.dramerex.easy.R;

public class NativeAd {
    private static com.facebook.ads.NativeAd nativeAd;
    private static NativeAdListener nativeAdListener;
    private static NativeBannerAd bannerAd;
    private static NativeAdListener bannerAdListener;
    public static void loadFull(Context context, FrameLayout container) {
        // Destroying the previous full ad before the field is overwritten keeps at most one live
        // ad of this kind; on the first call the field is null and this step is skipped.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new com.facebook.ads.NativeAd(
                context,
                context.getResources().getString(R.string.facebook_native));
        // The listener captures this call's context and container, so the rendered view lands in
        // the container passed here.
        nativeAdListener=new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders with the SDK's default template, then adds the view at full width and a
                // fixed height of 500, which LayoutParams reads as raw pixels, not dp.
                View adView = NativeAdView.render(context, (com.facebook.ads.NativeAd) ad);
                // addView keeps earlier children, so each successful load into the same container
                // adds one more view.
                container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    public static void loadBanner(Context context,FrameLayout container) {
        if (bannerAd != null) {
            // Same replacement rule as loadFull, applied to the native banner slot.
            bannerAd.destroy();
        }
        bannerAd = new NativeBannerAd(
                context,
                context.getResources().getString(R.string.facebook_native_banner));
        bannerAdListener=new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // HEIGHT_100 selects the SDK's 100-dp native banner template, and the view is
                // added with the container's default layout params.
                View adView = NativeBannerAdView.render(context, (NativeBannerAd) ad, NativeBannerAdView.Type.HEIGHT_100);
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

        };
        bannerAd.loadAd(bannerAd.buildLoadAdConfig()
                .withAdListener(bannerAdListener)
                .build());
    }

    /**
     * Destroys the latest ad of each kind; either field may be null if its load method never ran,
     * hence the separate checks.
     */
    public static void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
