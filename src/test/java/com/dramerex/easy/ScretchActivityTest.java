/*
 * Checks that scratching off the card reveals the number read before scratching. Collecting it
 * must add to the total, use up one scratch and reopen the scratch screen.
 */
package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dramerex.easy.Task.ScretchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScretchActivityTest extends AppTest {

    @Test
    public void scratchingRevealsTheNumberUnderTheCardAndGetCoinAddsIt() {
        signIn("scratcher", 3);
        ScretchActivity activity = Robolectric.buildActivity(ScretchActivity.class).setup().get();
        String under = text(activity, R.id.txtwincoin);
        View card = activity.findViewById(R.id.scratch_view);
        // Makes up to ten horizontal strokes through row centres, stopping once the card hides.
        // For a card 100 px tall, y runs 5, 15, ... 95, and each stroke goes from x 0 to width -
        // 1.
        for (int row = 0; row < 10 && card.getVisibility() == View.VISIBLE; row++) {
            float y = card.getHeight() * (row + 0.5f) / 10;
            long now = SystemClock.uptimeMillis();
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, card.getWidth() - 1, y, 0));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(under, text(dialog, R.id.txtwincoin));

        dialog.findViewById(R.id.btngetcoin).performClick();
        int total = 3 + Integer.parseInt(under);
        assertEquals((long) total, read("Users/scratcher/userCoin"));
        assertEquals("" + total, text(activity, R.id.txtTotleCoin));
        // Scratch counts are stored as strings, and one use leaves 9.
        assertEquals("9", prefs().getString("screctcount", ""));
        // The screen restarts itself to deal the next card.
        assertEquals(ScretchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
