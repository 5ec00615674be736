/*
 * Drives LoginActivity by typing into its mobile and password fields and clicking btnLogin, then
 * checks what reaches the TestBackend and how the app handles the answer. Success saves the login
 * and opens HomeActivity, and a refusal shows the server's message. Local validation toasts stop
 * the request before it is sent, and no network and an unreachable server each get their own
 * toast.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.LoginActivity;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.service.MyFcmService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

    /**
     * Sets the text directly, so no key events or input filters are involved.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity submit(String mobile, String password) {
        return submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    /**
     * Reusing one activity lets a test submit several times on the same screen.
     */
    private LoginActivity submit(LoginActivity activity, String mobile, String password) {
        type(activity, R.id.editMobile, mobile);
        type(activity, R.id.editPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void logInSendsTheFormAndOpensHome() throws Exception {
        // onNewToken stores the device token, which the login form then sends as device_token.
        Robolectric.buildService(MyFcmService.class).create().get().onNewToken("token-1");
        backend.answer("login.php", "{\"status\":true,\"message\":\"Welcome\",\"id\":\"42\"}");
        LoginActivity activity = submit("9876543210", "secret");
        // The activity finishes only after the answer has been handled on the main thread.
        waitFor(() -> activity.isFinishing());

        Map<String, String> form = backend.form("login.php");
        assertEquals("9876543210", form.get("mobile"));
        assertEquals("secret", form.get("password"));
        // type is always sent as Mobile by this form; the user never enters it.
        assertEquals("Mobile", form.get("type"));
        assertEquals("token-1", form.get("device_token"));
        assertEquals("42", Preferences.readString("PREF_USER_ID", "", app));
        assertTrue(Preferences.readBoolean("PREF_IS_USER_LOGGEDIN", false, app));
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPasswordShowsTheServersMessage() throws Exception {
        backend.answer("login.php", "{\"status\":false,\"message\":\"Wrong password\"}");
        LoginActivity activity = submit("9876543210", "guess");
        // The refused answer's message becomes the toast text as it stands, and no other screen is
        // started.
        waitFor(() -> "Wrong password".equals(lastToast()));
        assertNull(nextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() {
        // Each submission fails a different check: empty mobile, empty password, then a password
        // with a space. Every check stops the click before a request, so login.php is never
        // called.
        submit("", "secret");
        assertEquals(app.getString(R.string.please_enter_valid_mobile_no), lastToast());
        submit("9876543210", "");
        assertEquals(app.getString(R.string.please_enter_password), lastToast());
        submit("9876543210", "two words");
        assertEquals(app.getString(R.string.password_does_not_contains_space), lastToast());
        assertNull(backend.form("login.php"));
    }

    @Test
    public void noNetworkAndNoServerAreReported() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // All three network entries are cleared so that whichever one the app consults reports no
        // connection, and noInternet is shown without contacting the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        submit(activity, "9876543210", "secret");
        assertEquals(app.getString(R.string.noInternet), lastToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored but the backend closed, the request cannot connect, and its
        // failure path shows failed_to_connect_to_sever.
        backend.close();
        submit(activity, "9876543210", "secret");
        waitFor(() -> app.getString(R.string.failed_to_connect_to_sever).equals(lastToast()));
    }
}
