/*
 * Checks the reset form that the forgot-password link shows over the login screen. Send posts the
 * mobile to resetapi.php, shows the server message and closes the form. An empty number is refused
 * before anything is sent, and the back arrow closes the form.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.fi8.app.activity.LoginActivity;
import com.fi8.app.fragment.ResetPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ResetPasswordTest extends AppTestCase {

    private LoginActivity activity;

    @Before
    public void openLogin() {
        // A fresh login screen is built per test, so a form left open by one test can't carry into
        // the next.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private View openReset() {
        activity.findViewById(R.id.tvForgotPassword).performClick();
        // The cast fails if what is shown over the login screen is not the reset form.
        return ((ResetPasswordFragment) shownOver(activity)).getView();
    }

    @Test
    public void resetSendsTheMobileShowsTheMessageAndCloses() throws Exception {
        backend.answer("resetapi.php", "{\"status\":true,\"message\":\"New password sent\"}");
        View form = openReset();
        ((EditText) form.findViewById(R.id.editMobile)).setText("9876543210");
        form.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "New password sent".equals(lastToast()));
        assertEquals("9876543210", backend.form("resetapi.php").get("mobile"));
        // A null here means the form was dismissed after the reply.
        assertNull(shownOver(activity));
    }

    @Test
    public void emptyMobileIsRefusedAndBackCloses() {
        View form = openReset();
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.please_enter_valid_mobile), lastToast());
        // A null form shows the empty number was refused before any request.
        assertNull(backend.form("resetapi.php"));
        form.findViewById(R.id.imgBack).performClick();
        assertNull(shownOver(activity));
    }
}
