// Stand-in for the ad SDK: serves a placeholder ad at once, with no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The placeholder: one solid box with the word "Ad". */
public class AdView extends TextView implements Ad {

    AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        this(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
