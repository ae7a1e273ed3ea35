package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.dramerex.easy.Task.DrameRexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTest {

    @Test
    public void adsFillTheirContainersAndBackGoesHomeThroughTheInterstitial() {
        signIn("viewer", 0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        for (int container : new int[]{R.id.banner_container, R.id.native_view, R.id.native_banner_view}) {
            assertEquals(1, ((FrameLayout) activity.findViewById(container)).getChildCount());
        }

        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineBackOnlyToasts() {
        signIn("offline", 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DrameRexActivity activity = Robolectric.buildActivity(DrameRexActivity.class).setup().get();
        activity.findViewById(R.id.backL).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
