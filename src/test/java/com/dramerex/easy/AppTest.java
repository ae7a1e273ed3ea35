/*
 * Base for the screen tests under RobolectricTestRunner. All helpers are static: signIn seeds the
 * state HomeActivity would create, read fetches one database path once, and text returns the
 * string a view shows.
 */
package com.dramerex.easy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dramerex.easy.Model.Users;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: a signed-up user, and reads of prefs, the database and the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Uses the same file name and mode as HomeActivity's prefName, so tests set and see the app's
     * own stored values.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    /** A user as HomeActivity leaves one: in prefs and in the database. */
    static void signIn(String userId, int coins) {
        // With a non-empty userId stored, HomeActivity skips sign-up and reads the coins from the
        // database.
        prefs().edit().putString("userId", userId).putInt("userCoin", coins).apply();
        FirebaseDatabase.getInstance().getReference("Users").child(userId).setValue(new Users(userId, "01-12-2026", "", coins));
    }

    static Object read(String path) {
        // A one-slot array lets the anonymous listener hand its result back through a final local.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Returns only what the callback stored before this line. Numbers come back as Long, hence
        // 0L and 25L in the tests, and a missing path gives null.
        return value[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
