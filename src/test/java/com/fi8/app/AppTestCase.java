/*
 * Base class for the Robolectric tests. Before each test it clears EventBus's default instance and
 * starts a TestBackend, and after each test it closes the backend. Helpers let tests wait for
 * asynchronous answers, deliver push messages through MyFcmService, log a user in through
 * Preferences, and inspect started activities, toasts and the fragment shown on the login screen.
 */
package com.fi8.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fi8.app.preferences.Preferences;
import com.fi8.app.service.MyFcmService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each test gets a fresh app, a fresh EventBus and a local test server for the backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected TestBackend backend;

    @Before
    public void setUpApp() throws Exception {
        // Setting the static defaultInstance to null makes the next EventBus.getDefault() build a
        // new bus, so subscribers registered by an earlier test never see this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = RuntimeEnvironment.getApplication();
        backend = new TestBackend();
    }

    @After
    public void closeBackend() throws Exception {
        backend.close();
    }

    /** Runs the main looper until the condition holds: answers arrive on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 500 rounds with a 10 ms sleep each, so a condition gets about five
        // seconds. The check runs after idling, so callbacks already posted to the main thread
        // have run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Plays the push host's part: a message as Firebase would hand it to the app. */
    protected void push(String... keysAndValues) {
        Bundle data = new Bundle();
        // Arguments alternate between key and value, so push("type", "6", "id", "77") gives two
        // entries. An odd count reads past the end of the array and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Runs whatever the service posted to the main thread, so a test can assert as soon as
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen shown over the login form in R.id.frameLayout, or null. */
    protected static Fragment shownOver(FragmentActivity login) {
        // Idles first so that pending fragment transactions are committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return login.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    protected void logIn(String userId) {
        // Writes the same keys that the app reads, so screens that need a logged-in user start as
        // this user.
        Preferences.writeBoolean("PREF_IS_USER_LOGGEDIN", true, app);
        Preferences.writeString("PREF_USER_ID", userId, app);
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
