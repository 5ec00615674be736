/*
 * Checks HomeActivity against a TestBackend for user 42 with device token token-1. It covers the
 * page the WebView loads for each intent extra; the token, gender, banned-app and admin-contact
 * requests sent on opening; and the logout and withdrawal push messages. Contacts are served by a
 * test provider registered under the contacts authority. EventBus reveals when HomeActivity has
 * processed the banned-app list.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.LoginActivity;
import com.fi8.app.activity.TransactionActivity;
import com.fi8.app.model.PackageEvent;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.webService.APIClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestCase {

    @Before
    public void logInUser() {
        logIn("42");
        Preferences.writeString("DEVICE_TOKEN", "token-1", app);
    }

    /**
     * setup() runs create, start and resume, so whatever HomeActivity starts on opening has begun
     * when this returns. A null intent opens it with no extras.
     */
    private HomeActivity openHome(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private String pageOf(Intent intent) {
        // Reads the last URL given to the WebView, so only the final load during opening counts.
        return shadowOf((WebView) openHome(intent).findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void pageFollowsTheUserAndTheExtras() {
        String base = APIClient.getBaseUrl();
        Intent home = new Intent(app, HomeActivity.class);
        // Without extras the page is index.php with the stored user id as sessionid. An id extra
        // gives contest.php?id=9, and image and video extras are loaded exactly as given. girlId
        // leads to girls.php for the user, and the girlId value itself does not appear in the URL.
        assertEquals(base + "index.php?sessionid=42", pageOf(home));
        assertEquals(base + "contest.php?id=9", pageOf(new Intent(home).putExtra("id", "9")));
        assertEquals("http://img.example/a.png", pageOf(new Intent(home).putExtra("imageUrl", "http://img.example/a.png")));
        assertEquals("http://video.example/v", pageOf(new Intent(home).putExtra("youTubeUrl", "http://video.example/v")));
        assertEquals(base + "girls.php?sessionid=42", pageOf(new Intent(home).putExtra("girlId", "3")));
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        // Only checkToken.php is answered. The assertions show that the stored id and device token
        // are sent, and that status false clears the login, returns to LoginActivity and shows the
        // unauthorized message.
        backend.answer("checkToken.php", "{\"status\":false}");
        HomeActivity home = openHome(null);
        waitFor(home::isFinishing);
        assertEquals("42", backend.form("checkToken.php").get("id"));
        assertEquals("token-1", backend.form("checkToken.php").get("device_token"));
        assertFalse(Preferences.readBoolean("PREF_IS_USER_LOGGEDIN", true, app));
        assertEquals("", Preferences.readString("PREF_USER_ID", "", app));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.unauthorized), lastToast());
        // A refused token stops the sequence before the gender check, so checkGender.php never
        // reaches the backend.
        assertNull(backend.form("checkGender.php"));
    }

    @Test
    public void missingGenderIsAskedForAndSent() throws Exception {
        // The chained answers cover the three calls: token accepted, gender missing, update
        // accepted.
        backend.answer("checkToken.php", "{\"status\":true}")
                .answer("checkGender.php", "{\"status\":false}")
                .answer("updateGender.php", "{\"status\":true}");
        openHome(null);
        // The gender dialog appears only after the earlier answers arrive, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbFemale).performClick();
        // The dialog reuses the ids rbFemale and btnLogin, and the gender sent is the radio's
        // label, Female.
        dialog.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> backend.form("updateGender.php") != null);
        assertEquals("Female", backend.form("updateGender.php").get("gender"));
        assertEquals("42", backend.form("updateGender.php").get("id"));
        // The dialog is no longer showing once the update has gone out.
        assertFalse(dialog.isShowing());
    }

    /** Tells when the banned-app list has been posted, and so handled by HomeActivity too. */
    public static class PackageListener {
        /**
         * Volatile because the subscriber can run on the posting thread while the test polls this
         * field from its own thread.
         */
        volatile boolean handled;

        @Subscribe
        public void onPackageEvent(PackageEvent event) {
            handled = true;
        }
    }

    @Test
    public void installedBannedAppIsReported() throws Exception {
        backend.answer("bannedApps.php", "{\"status\":true,\"data\":[{\"packageName\":\"com.cheat.tool\"}]}")
                .answer("updateBann.php", "{\"status\":true}");
        PackageListener listener = new PackageListener();
        // Registering before HomeActivity opens ensures the listener receives the first
        // PackageEvent.
        EventBus.getDefault().register(listener);
        openHome(null);
        waitFor(() -> listener.handled);
        // With no banned package installed, the extra 200 ms gives any stray updateBann.php
        // request time to arrive before asserting that none was sent.
        Thread.sleep(200);
        assertNull(backend.form("updateBann.php"));

        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cheat.tool";
        // Installing the listed package lets the second opening find it and report the user
        // through updateBann.php.
        shadowOf(app.getPackageManager()).installPackage(cheat);
        openHome(null);
        waitFor(() -> backend.form("updateBann.php") != null);
        assertEquals("42", backend.form("updateBann.php").get("id"));
    }

    /** Stands in for the phone's contacts: keeps the numbers saved and answers phone lookups. */
    public static class Contacts extends ContentProvider {
        final List<String> numbers = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Rows of any other MIME type are accepted but not recorded.
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                numbers.add(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            // The id is the stored count plus one; for example, once 111 and 222 are stored it
            // returns 3.
            return ContentUris.withAppendedId(uri, numbers.size() + 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A lookup whose last path segment is a stored number yields one row, and anything
            // else yields an empty cursor. This is how 111 shows up as already saved.
            if (numbers.contains(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{1});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void adminNumbersBecomeContactsOnce() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact inserts and
        // lookups to this provider.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // 111 is already a contact, so only 222 is new.
        contacts.numbers.add("111");
        backend.answer("checkAdmin.php", "{\"status\":true,\"data\":[{\"number\":\"111\"},{\"number\":\"222\"}]}");
        HomeActivity home = openHome(null);
        // The permission request arrives asynchronously, so the test waits for it. The second
        // permission asked for must be WRITE_CONTACTS.
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_CONTACTS, asked[1]);
        shadowOf(app).grantPermissions(asked);
        // The test grants the permissions and then delivers the result itself, with both entries
        // marked granted.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // 111 appears once: it was found by the lookup and skipped, and 222 was added.
        assertEquals(List.of("111", "222"), contacts.numbers);

        // A second opening with both numbers saved must add nothing. The sleep and the idle let
        // any insert it would make finish before the check.
        openHome(null);
        waitFor(() -> backend.form("checkAdmin.php") != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("111", "222"), contacts.numbers);
    }

    @Test
    public void logoutNotificationLogsOut() {
        HomeActivity home = openHome(null);
        // A push titled Logout Successfully logs out while HomeActivity is on screen: the activity
        // finishes, the login flag is cleared and LoginActivity starts.
        push("gcm.n.e", "1", "gcm.n.title", "Logout Successfully");
        assertTrue(home.isFinishing());
        assertFalse(Preferences.readBoolean("PREF_IS_USER_LOGGEDIN", true, app));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalNotificationOpensTheWalletPage() {
        // A push of type 16 posts a notification titled Withdrawal Request whose tap opens
        // TransactionActivity.
        push("type", "16", "title", "Withdrawal of 100 rs requested");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Withdrawal Request", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TransactionActivity.class.getName(), opened.getComponent().getClassName());
        // Starting the saved intent loads addmoney.php for logged-in user 42.
        TransactionActivity wallet = Robolectric.buildActivity(TransactionActivity.class, opened).setup().get();
        assertEquals(APIClient.getBaseUrl() + "addmoney.php?sessionid=42",
                shadowOf((WebView) wallet.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
