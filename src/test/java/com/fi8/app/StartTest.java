/*
 * Starts the app through the manifest's launcher intent, as a launcher would, and checks where it
 * lands. With no user it shows the login form; after logIn the launcher opens HomeActivity and
 * finishes itself.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    private Activity launch() throws Exception {
        // The launcher class is read from the manifest, so the test follows whichever activity the
        // manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.findViewById(R.id.editMobile).isShown());
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightHome() throws Exception {
        // The user must be stored before launch(), because setup() runs the launcher's creation at
        // once.
        logIn("7");
        Activity activity = launch();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
