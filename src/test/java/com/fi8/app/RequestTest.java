/*
 * Drives the request screens through Robolectric. Each test opens a screen with fixed mid, gid,
 * name and image extras and clicks accept or reject. It then checks the form posted to backend and
 * the next activity started. Canned replies are registered before the click, since a path with no
 * reply gets a 404. Tests wait with waitFor on finishing or on the toast before reading forms.
 * Pushes of type 22 and 19 are checked to close the request screens or open the accepted-request
 * screen.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.QuickJoinRequestAcceptCodeActivity;
import com.fi8.app.activity.QuickJoinRequestActivity;
import com.fi8.app.activity.RequestActivity;
import com.fi8.app.activity.RequestReceiveActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RequestTest extends AppTestCase {

    private static final String OK = "{\"status\":true,\"message\":\"Done\"}";

    /**
     * setup() runs creation through resume with the given intent, so its extras are what the
     * screen reads when it is created.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The tests compare the posted mid 11 and gid 22 with these extras, so changing them here
     * means changing those assertions too.
     */
    private <T extends Activity> T openRequest(Class<T> screen) {
        return open(screen, new Intent(app, screen).putExtra("mid", "11").putExtra("gid", "22")
                .putExtra("name", "Riya").putExtra("image", "http://img.example/riya.png"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every accepted or rejected flow ends here, checked by the class name of the next started
     * intent.
     */
    private void assertHomeOpened() {
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teamRequestIsAcceptedWithACode() throws Exception {
        backend.answer("teamcodeApi.php", OK);
        RequestActivity request = openRequest(RequestActivity.class);
        assertEquals("Riya", text(request, R.id.name));
        ((EditText) request.findViewById(R.id.edit_mobile)).setText("ROOM7");
        request.findViewById(R.id.accept).performClick();
        // Once the screen finishes, its post has been recorded, so form() below finds it.
        waitFor(request::isFinishing);
        Map<String, String> form = backend.form("teamcodeApi.php");
        assertEquals("ROOM7", form.get("code"));
        assertEquals("11", form.get("mid"));
        assertEquals("22", form.get("gid"));
        assertHomeOpened();
    }

    @Test
    public void emptyCodeIsRefused() {
        RequestActivity request = openRequest(RequestActivity.class);
        request.findViewById(R.id.accept).performClick();
        // The empty code is caught before any post, so no waitFor is needed and form() gives null.
        assertEquals(app.getString(R.string.please_enter_code), lastToast());
        assertNull(backend.form("teamcodeApi.php"));
    }

    @Test
    public void teamRequestIsRejected() throws Exception {
        backend.answer("rejectApi.php", OK);
        RequestActivity request = openRequest(RequestActivity.class);
        request.findViewById(R.id.reject).performClick();
        waitFor(request::isFinishing);
        assertEquals("11", backend.form("rejectApi.php").get("mid"));
        assertHomeOpened();
    }

    @Test
    public void quickJoinIsAcceptedThenGetsItsCode() throws Exception {
        // Both replies are set up front because the flow posts to two endpoints from two screens.
        backend.answer("quickacceptApi.php", OK).answer("quickTeamCode.php", OK);
        QuickJoinRequestActivity request = openRequest(QuickJoinRequestActivity.class);
        assertEquals("Riya", text(request, R.id.name));
        request.findViewById(R.id.accept).performClick();
        waitFor(request::isFinishing);
        assertEquals("22", backend.form("quickacceptApi.php").get("gid"));

        // Opening the code screen with this very intent is what carries mid and gid into the
        // second post.
        Intent next = nextStartedActivity();
        assertEquals(QuickJoinRequestAcceptCodeActivity.class.getName(), next.getComponent().getClassName());
        QuickJoinRequestAcceptCodeActivity code = open(QuickJoinRequestAcceptCodeActivity.class, next);
        assertEquals(View.GONE, code.findViewById(R.id.reject).getVisibility());
        ((EditText) code.findViewById(R.id.edit_mobile)).setText("QJ5");
        code.findViewById(R.id.accept).performClick();
        waitFor(code::isFinishing);
        Map<String, String> form = backend.form("quickTeamCode.php");
        assertEquals("QJ5", form.get("code"));
        assertEquals("11", form.get("mid"));
        assertEquals("22", form.get("gid"));
        assertHomeOpened();
    }

    @Test
    public void quickJoinRejectSendsTheRequestAndShowsARefusal() throws Exception {
        // A status false reply must leave the screen open and show the server's message as the
        // toast.
        backend.answer("quickrejectApi.php", "{\"status\":false,\"message\":\"Already joined\"}");
        QuickJoinRequestActivity request = openRequest(QuickJoinRequestActivity.class);
        request.findViewById(R.id.reject).performClick();
        // Polls on the toast, because a refused request never finishes the screen.
        waitFor(() -> "Already joined".equals(lastToast()));
        assertFalse(request.isFinishing());
        assertEquals("11", backend.form("quickrejectApi.php").get("mid"));
        assertEquals("22", backend.form("quickrejectApi.php").get("gid"));

        // Replacing the reply for the same path lets the second click succeed; form() reads the
        // latest post either way.
        backend.answer("quickrejectApi.php", OK);
        request.findViewById(R.id.reject).performClick();
        waitFor(request::isFinishing);
        assertHomeOpened();
    }

    @Test
    public void cancelledRequestClosesTheRequestScreens() {
        RequestActivity team = openRequest(RequestActivity.class);
        QuickJoinRequestActivity quick = openRequest(QuickJoinRequestActivity.class);
        // A push of type 22 must finish both kinds of request screen at once, with no click and no
        // post.
        push("type", "22");
        assertTrue(team.isFinishing());
        assertTrue(quick.isFinishing());
    }

    @Test
    public void acceptedRequestShowsNameAgeAndCode() {
        // A type 19 push starts the next activity with these fields; opening that intent checks
        // they reach the views.
        push("type", "19", "id", "8", "name", "Arjun", "age", "21", "code", "TEAM9", "title", "Accepted");
        RequestReceiveActivity accepted = open(RequestReceiveActivity.class, nextStartedActivity());
        assertEquals("Arjun", text(accepted, R.id.name));
        assertEquals("21", text(accepted, R.id.age));
        assertEquals("TEAM9", text(accepted, R.id.code));
    }
}
