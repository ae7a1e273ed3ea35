/*
 * Checks the ads on the task screens. Each of WithdrawActivity's three containers must hold one ad
 * view, and back must leave through an interstitial to a new HomeActivity. With no network, back
 * shows a toast and still goes home. In both cases the screen that was left is finishing.
 */
package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.dramerex.easy.Task.DrameRexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTest {

    @Test
    public void adsFillTheirContainersAndBackGoesHomeThroughTheInterstitial() {
        signIn("viewer", 0);
        // Home runs first, as in the app, so InterstialAd.load has already been called before the
        // ad screens open.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity activity = controller.get();
        for (int container : new int[]{R.id.banner_container, R.id.native_view, R.id.native_banner_view}) {
            assertEquals(1, ((FrameLayout) activity.findViewById(container)).getChildCount());
        }

        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Home starts before the finished screen is destroyed; the next screen's back still shows an ad.
        Robolectric.buildActivity(HomeActivity.class).setup();
        controller.pause().stop().destroy();
        // Clears earlier logs, so entry 0 of the interstitial tag can only come from
        // DrameRexActivity's back press.
        ShadowLog.clear();
        Robolectric.buildActivity(DrameRexActivity.class).setup().get().onBackPressed();
        assertEquals("interstitial: onInterstitialDisplayed", ShadowLog.getLogsForTag("interstitial").get(0).msg);
    }

    @Test
    public void offlineBackToastsAndStillGoesHome() {
        signIn("offline", 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DrameRexActivity activity = Robolectric.buildActivity(DrameRexActivity.class).setup().get();
        // Clicks the on-screen backL view instead of calling onBackPressed, so that path is
        // covered too.
        activity.findViewById(R.id.backL).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
