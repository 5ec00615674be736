/*
 * Exercises the sign-up form shown over the login screen. One test picks a game and gender, fills
 * the fields and checks what basic.php receives. It then checks that the app logs in through
 * login.php and opens HomeActivity. Another shows the fields are checked in order, stopping at the
 * first bad one without posting. The last checks that both ways back dismiss the form.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.LoginActivity;
import com.fi8.app.fragment.SignUpFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTestCase {

    private LoginActivity activity;

    @Before
    public void openLogin() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private View openSignUp() {
        activity.findViewById(R.id.tvSignUp).performClick();
        return ((SignUpFragment) shownOver(activity)).getView();
    }

    /**
     * Types all three fields and presses the view with id btnLogin. The password goes into the
     * view with id editLicense, which is why login.php receives it as password.
     */
    private static void fill(View form, String username, String mobile, String password) {
        ((EditText) form.findViewById(R.id.etUserName)).setText(username);
        ((EditText) form.findViewById(R.id.editMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.editLicense)).setText(password);
        form.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void signUpSendsTheChosenGameAndGenderThenLogsIn() throws Exception {
        // A successful sign-up is followed by a login post, so both replies are needed; without
        // the second, login.php would get a 404.
        backend.answer("basic.php", "{\"status\":true,\"message\":\"Registered\",\"id\":\"5\"}")
                .answer("login.php", "{\"status\":true,\"message\":\"Welcome\",\"id\":\"5\"}");
        View form = openSignUp();
        // Choosing Free Fire is what makes the form send type 2, with the username under free and
        // none under name and codm.
        form.findViewById(R.id.rbFreeFire).performClick();
        form.findViewById(R.id.rbFemale).performClick();
        fill(form, "ff_queen", "9876543210", "secret");
        // Waiting for the login screen to finish covers both posts before their forms are read.
        waitFor(activity::isFinishing);

        Map<String, String> signUp = backend.form("basic.php");
        assertEquals("2", signUp.get("type"));
        assertEquals("ff_queen", signUp.get("free"));
        assertEquals("none", signUp.get("name"));
        assertEquals("none", signUp.get("codm"));
        assertEquals("Female", signUp.get("gender"));
        assertEquals("9876543210", backend.form("login.php").get("mobile"));
        assertEquals("secret", backend.form("login.php").get("password"));
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formIsCheckedInOrderBeforeAnythingIsSent() {
        View form = openSignUp();
        // Each later call fixes the field named by the previous toast and keeps the spaced
        // password. That walks the checks in order: username, mobile, then no space in the
        // password.
        fill(form, "", "", "a b");
        assertEquals(app.getString(R.string.please_enter_valid_username), lastToast());
        fill(form, "player", "", "a b");
        assertEquals(app.getString(R.string.please_enter_valid_mobile), lastToast());
        fill(form, "player", "9876543210", "a b");
        assertEquals(app.getString(R.string.password_does_not_contains_space), lastToast());
        // No step of the three reached basic.php.
        assertNull(backend.form("basic.php"));
    }

    @Test
    public void logInLinkAndBackArrowReturnToLogin() {
        // Each link is clicked on a freshly opened form, because the previous click dismissed the
        // form.
        openSignUp().findViewById(R.id.tvLogIn).performClick();
        assertNull(shownOver(activity));
        openSignUp().findViewById(R.id.imgBack).performClick();
        assertNull(shownOver(activity));
    }
}
