// Stand-in for the ad SDK: serves a placeholder ad at once, with no network.
package com.facebook.ads;

/** Builder and config in one: it only carries the listener to loadAd. */
public class LoadAdConfig<L extends AdListener> {

    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
