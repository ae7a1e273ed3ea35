/*
 * Preloads one full-screen interstitial and, when asked to show it, hands control back to the
 * caller through the AdListner callback. load builds the ad and its listener and starts the fetch.
 * show stores the caller's listener, then either displays a ready ad, with onClosed arriving on
 * dismissal, or calls onClosed at once. Either way the caller resumes from onClosed, whether or
 * not an ad appeared. All state is static and shared by every caller, so load must run before show
 * for an ad to appear, and onDestroy frees the current ad.
 */
package com.dramerex.easy.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dramerex.easy.R;

public class InterstialAd {


    /**
     * Shared tag for every log line, all written at error level.
     */
    private static String tag = "interstitial";
    /**
     * Replaced on each load; show and onDestroy act on whichever ad was loaded last.
     */
    private static InterstitialAd interstitialAd;
    private static InterstitialAdListener interstitialAdListener;
    /**
     * Written by show and read by the dismissal callback; a later show replaces it, so only the
     * latest caller receives onClosed.
     */
    private static AdListner adListener;

    public static void load(Context context) {
        // The ad is given the application context rather than the caller's, and its placement id
        // comes from a string resource.
        interstitialAd = new InterstitialAd(context.getApplicationContext(), context.getResources().getString(R.string.facebook_interstitial));
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(tag, "interstitial: onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal only follows show(), which sets adListener first.
                adListener.onClosed();
                Log.e(tag, "interstitial: onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged, so a later show finds no loaded ad and calls
                // onClosed directly.
                Log.e(tag, "interstitial: "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(tag, "interstitial: onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(tag, "interstitial: onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(tag, "interstitial: onLoggingImpression");
            }
        };
        // Loading is asynchronous, so a show that runs before onAdLoaded skips straight to
        // onClosed.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static void show(Context context,AdListner listener) {
        adListener=listener;
        // Three outcomes: online with a loaded ad shows it and defers onClosed to dismissal;
        // online with no ad, or with load never called, calls onClosed now; offline shows a toast
        // and calls onClosed.
        if (isNetworkAvailable(context)){
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            else {
                adListener.onClosed();
            }
        }
        else {
            // Offline, the caller gets this toast and carries on as if the ad had closed.
            Toast.makeText(context,"No internet connection",Toast.LENGTH_SHORT).show();
            adListener.onClosed();
        }

    }

    /**
     * Implementations must tolerate being invoked synchronously from inside show when no ad is
     * displayed.
     */
    public interface AdListner{
        void onClosed();
    }

    /**
     * Only the ad from the last load is destroyed, and the static fields keep their references
     * afterwards.
     */
    public static void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
