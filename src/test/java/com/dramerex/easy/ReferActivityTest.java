/*
 * Tests refer-code entry. A valid friend's code credits the friend at once and the joiner when the
 * dialog's button is pressed. Empty, own and unknown codes are refused and move no coins.
 */
package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.dramerex.easy.Task.ReferActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReferActivityTest extends AppTest {

    @Test
    public void friendsCodeGivesBothTwentyAndLocksTheField() {
        signIn("FRIEND1", 5);
        signIn("joiner", 1);
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class).setup().get();
        // Coins earned elsewhere since this screen read the total.
        FirebaseDatabase.getInstance().getReference("Users/joiner/userCoin").setValue(11);
        EditText editRefer = activity.findViewById(R.id.editRefer);
        editRefer.setText("FRIEND1");
        activity.findViewById(R.id.txtsubmit).performClick();
        // The friend gets 20 on submit: 5 + 20 = 25.
        assertEquals(25L, read("Users/FRIEND1/userCoin"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btngetcoin).performClick();
        // The joiner's 20 goes onto the database's 11, not the 1 set at sign-in: 11 + 20 = 31.
        assertEquals(31L, read("Users/joiner/userCoin"));
        assertEquals("FRIEND1", read("Users/joiner/joinCode"));
        assertEquals("31", text(activity, R.id.txtTotleCoin));
        assertEquals("FRIEND1", prefs().getString("userjoincode", ""));
        assertFalse(editRefer.isEnabled());

        // A second screen still has the field locked, so one code per user holds across restarts.
        ReferActivity again = Robolectric.buildActivity(ReferActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.editRefer).isEnabled());
    }

    @Test
    public void emptyOwnAndUnknownCodesAreRefusedAndMoveNoCoins() {
        signIn("FRIEND2", 5);
        signIn("me", 0);
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class).setup().get();
        EditText editRefer = activity.findViewById(R.id.editRefer);
        for (String code : new String[]{"", "me", "NOBODY"}) {
            editRefer.setText(code);
            // Clearing the error first makes each assertNotNull prove that this code's click set
            // it.
            editRefer.setError(null);
            activity.findViewById(R.id.txtsubmit).performClick();
            assertNotNull(code, editRefer.getError());
        }
        // The last code tried is the unknown one, and only its message is checked by text.
        assertEquals("Invalid Code", editRefer.getError().toString());
        assertEquals(5L, read("Users/FRIEND2/userCoin"));
        assertEquals(0L, read("Users/me/userCoin"));
    }
}
