/*
 * Checks sign-up on first start, the database coin total on later starts, and where each home
 * button leads.
 */
package com.dramerex.easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dramerex.easy.Task.DrameRexActivity;
import com.dramerex.easy.Task.ReferActivity;
import com.dramerex.easy.Task.ScretchActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

    @Test
    public void firstStartSignsUpAndLaterStartShowsTheDatabaseCoins() {
        // There is no signIn here, so the preferences hold no id and onCreate takes the sign-up
        // path.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String id = prefs().getString("userId", "");
        assertFalse(id.isEmpty());
        assertEquals(id, text(home, R.id.txtReferCode));
        assertEquals("0", text(home, R.id.txtTotleCoin));
        assertEquals(id, read("Users/" + id + "/userId"));
        assertEquals(0L, read("Users/" + id + "/userCoin"));

        // Only the database changes. The second start must show 42 and copy it into the cached
        // count, replacing the 0 set at sign-up.
        FirebaseDatabase.getInstance().getReference("Users").child(id).child("userCoin").setValue(42);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(id, prefs().getString("userId", ""));
        assertEquals("42", text(again, R.id.txtTotleCoin));
        assertEquals(42, prefs().getInt("userCoin", 0));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        int[] buttons = {R.id.btnspinwin, R.id.btnscretch, R.id.btnrefer, R.id.btnwithdraw};
        Class<?>[] screens = {DrameRexActivity.class, ScretchActivity.class, ReferActivity.class, WithdrawActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button gets a new HomeActivity, because every click finishes the one it was
            // made on.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // isFinishing confirms that home closed itself after starting the screen.
            assertTrue(home.isFinishing());
        }
    }
}
