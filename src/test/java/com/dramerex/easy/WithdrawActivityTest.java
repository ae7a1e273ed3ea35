/*
 * Tests the withdraw form. A complete form with an affordable amount writes a request and takes
 * the coins off everywhere. The checks run in a fixed order (amount, email, number, balance), and
 * a refused balance sends nothing. fillIn opens a screen with the three text fields set, and
 * request finds a user's entry under WithdrawRequest.
 */
package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class WithdrawActivityTest extends AppTest {

    static WithdrawActivity fillIn(String name, String email, String number) {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editName)).setText(name);
        ((EditText) activity.findViewById(R.id.editEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editNumber)).setText(number);
        return activity;
    }

    /** The withdraw request the user sent, if any. */
    static Object request(String userId) {
        // This is null before any request exists, and the empty entry set then makes the loop
        // return null.
        Map<?, ?> requests = (Map<?, ?>) read("WithdrawRequest");
        for (Map.Entry<?, ?> entry : requests == null ? Map.of().entrySet() : requests.entrySet()) {
            // Request keys start with the user id and a hyphen. The hyphen keeps "short" from
            // matching an id such as "shortcut".
            if (entry.getKey().toString().startsWith(userId + "-")) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Test
    public void validFormWritesTheRequestAndDeductsTheCoins() {
        signIn("payee", 150);
        WithdrawActivity activity = fillIn("Ravi", "ravi@mail.com", "9876543210");
        RadioButton radio = activity.findViewById(R.id.radio_1);
        // radio_1 takes 100 coins, so 150 - 100 leaves 50 in the database, the preferences and the
        // view.
        radio.setChecked(true);
        activity.findViewById(R.id.btnsubmit).performClick();

        Map<?, ?> request = (Map<?, ?>) request("payee");
        assertEquals(100L, request.get("withdrawCoin"));
        assertEquals("ravi@mail.com", request.get("userEmail"));
        assertEquals("9876543210", request.get("userNumber"));
        assertEquals(50L, read("Users/payee/userCoin"));
        assertEquals(50, prefs().getInt("userCoin", 0));
        assertEquals("50", text(activity, R.id.txtTotleCoin));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("successful", text(dialog, R.id.txtTitle));
        // Closing the success dialog clears the chosen amount.
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(radio.isChecked());
    }

    @Test
    public void formIsCheckedInOrderAndTooManyCoinsSendNothing() {
        signIn("short", 150);
        WithdrawActivity activity = fillIn("Ravi", "ravi@mail", "12345");
        // No amount is chosen yet, so this check fires before the bad email and number are looked
        // at.
        activity.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Select Withdrawal Coins", ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.radio_3)).setChecked(true);
        // With an amount chosen, the email check comes next and refuses this address.
        activity.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Enter Valid Email", ((EditText) activity.findViewById(R.id.editEmail)).getError().toString());

        ((EditText) activity.findViewById(R.id.editEmail)).setText("ravi@mail.com");
        // The email now passes, so the five-digit number is the next refusal.
        activity.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Enter Valid Number", ((EditText) activity.findViewById(R.id.editNumber)).getError().toString());

        ((EditText) activity.findViewById(R.id.editNumber)).setText("9876543210");
        // Every field passes, but the radio_3 amount is more than the 150 held. The result is an
        // "Oops!..." dialog, no request and unchanged coins.
        activity.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Oops!...", text(ShadowDialog.getLatestDialog(), R.id.txtTitle));
        assertNull(request("short"));
        assertEquals(150L, read("Users/short/userCoin"));
    }
}
