/*
 * Asserts nothing; it prints the coin total and refer code for a person to read. The activity
 * class comes from the package's launch intent rather than being named, so it follows whichever
 * activity the manifest marks as launcher.
 */
package com.dramerex.easy;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric as the launcher does and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is null when no activity is declared as launcher, and the next line then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dramerex.easy");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Coins: " + ((TextView) home.findViewById(R.id.txtTotleCoin)).getText());
        System.out.println("Refer code: " + ((TextView) home.findViewById(R.id.txtReferCode)).getText());
    }
}
