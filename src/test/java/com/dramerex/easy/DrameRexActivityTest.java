/*
 * Exercises the spin-and-win screen. A spin yields one of the wheel's amounts, and collecting it
 * adds to the database total. Using the last spin locks the button behind a timer that survives a
 * restart and then resets the count. spin clicks the button, lets the main looper run through the
 * wheel's animation, and returns the dialog shown when it stops.
 */
package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dramerex.easy.Task.DrameRexActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class DrameRexActivityTest extends AppTest {

    /** Spins the wheel, lets it stop and returns the win dialog. */
    static Dialog spin(DrameRexActivity activity) {
        activity.findViewById(R.id.btnspin).performClick();
        // Ten seconds of idle time lets the wheel's countdown finish, so its stop callback shows
        // the win dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void spinWinsAnItemOfTheWheelAndGetCoinAddsIt() {
        signIn("spinner", 5);
        DrameRexActivity activity = Robolectric.buildActivity(DrameRexActivity.class).setup().get();
        // Coins credited elsewhere (a friend used the refer code) while this screen shows the old total.
        FirebaseDatabase.getInstance().getReference("Users/spinner/userCoin").setValue(25);
        Dialog dialog = spin(activity);
        String win = text(dialog, R.id.txtwincoin);
        assertTrue(win, Arrays.asList("0", "2", "3", "5", "7", "8", "10", "12").contains(win));

        dialog.findViewById(R.id.btngetcoin).performClick();
        // The win is added to the database's 25, not the 5 still shown on screen. For example, a
        // win of "7" must give 32 in the database, the preferences and the view.
        int total = 25 + Integer.parseInt(win);
        assertEquals((long) total, read("Users/spinner/userCoin"));
        assertEquals(total, prefs().getInt("userCoin", 0));
        assertEquals("" + total, text(activity, R.id.txtTotleCoin));
        // A fresh user has 10 spins, so one spin leaves 9.
        assertEquals("9", text(activity, R.id.txtCount));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lastSpinLocksUntilTheTimerEndsEvenAcrossRestart() {
        signIn("lastspin", 0);
        // Spin counts are stored as strings; "1" leaves a single spin.
        prefs().edit().putString("spincount", "1").apply();
        ActivityController<DrameRexActivity> controller = Robolectric.buildActivity(DrameRexActivity.class).setup();
        DrameRexActivity activity = controller.get();
        spin(activity).findViewById(R.id.btngetcoin).performClick();
        View timer = activity.findViewById(R.id.txttimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertFalse(activity.findViewById(R.id.btnspin).isClickable());

        // A full pause, stop, start and resume cycle must not clear the lock.
        controller.pause().stop().start().resume();
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertFalse(activity.findViewById(R.id.btnspin).isClickable());

        // Eight hours of idle time runs the lock timer out, which restores 10 spins in both the
        // view and the preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(8));
        assertEquals(View.GONE, timer.getVisibility());
        assertTrue(activity.findViewById(R.id.btnspin).isClickable());
        assertEquals("10", text(activity, R.id.txtCount));
        assertEquals("10", prefs().getString("spincount", ""));
    }
}
