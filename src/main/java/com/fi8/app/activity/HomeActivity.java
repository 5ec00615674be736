/*
 * Shows the web home page in a WebView and reacts to events on the default EventBus. onCreate
 * picks the page from the launching intent's extras, registers with the bus, and then starts
 * HomeVM's token, banned-app and admin-number checks. onPackageEvent reads homeVM.packageList and
 * saveAdminContacts reads homeVM.serverContactsList, so both rely on HomeVM having filled those
 * lists before the events arrive. JoinEvent starts a reminder service, ContactsEvent saves the
 * admin numbers once both contacts permissions are granted, and LogoutEvent clears the session and
 * returns to the login screen.
 */
package com.fi8.app.activity;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.FragmentWebviewBinding;
import com.fi8.app.model.BannedAppResponse;
import com.fi8.app.model.ContactsEvent;
import com.fi8.app.model.JoinEvent;
import com.fi8.app.model.LogoutEvent;
import com.fi8.app.model.NumberResponse;
import com.fi8.app.model.PackageEvent;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.service.NotificationService1;
import com.fi8.app.service.NotificationService10;
import com.fi8.app.service.NotificationService2;
import com.fi8.app.service.NotificationService3;
import com.fi8.app.service.NotificationService4;
import com.fi8.app.service.NotificationService5;
import com.fi8.app.service.NotificationService6;
import com.fi8.app.service.NotificationService7;
import com.fi8.app.service.NotificationService8;
import com.fi8.app.service.NotificationService9;
import com.fi8.app.utils.UrlConstants;
import com.fi8.app.utils.Util;
import com.fi8.app.viewModel.HomeVM;
import com.fi8.app.webService.APIClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home page in a WebView. The extras that notifications and AlarmActivity pass pick the page;
 * on opening it checks the session, the banned apps and the admin numbers through HomeVM, and it
 * handles the events that MyFcmService and HomeVM post.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Ties the permission result back to saveAdminContacts in onRequestPermissionsResult.
     */
    private static final int CONTACTS_REQUEST = 1;
    /** The match reminders take turns, so that up to ten count down at once. */
    private static final Class<?>[] REMINDER_SERVICES = {NotificationService1.class,
            NotificationService2.class, NotificationService3.class, NotificationService4.class,
            NotificationService5.class, NotificationService6.class, NotificationService7.class,
            NotificationService8.class, NotificationService9.class, NotificationService10.class};

    FragmentWebviewBinding binding;
    HomeVM homeVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_webview);
        Util.changeStatusIconColor(this);
        // JavaScript is on, and a plain WebViewClient keeps links opened inside the pages in this
        // WebView rather than handing them to another app.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(pageUrl(getIntent()));

        // Registered before the HomeVM calls, so any event they post finds this activity
        // subscribed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        homeVM = new HomeVM();
        homeVM.checkDeviceToken(this);
        homeVM.bannedApps(this);
        homeVM.checkAdmin(this);
    }

    /**
     * Checks the extras in a fixed order and returns on the first non-empty one: a contest id,
     * then an image URL, then a YouTube URL, then girlId; with none of them, it returns the user's
     * session page. For example, an id extra of "42" loads the base URL plus UrlConstants.CONTEST
     * plus "42", whatever the other extras hold.
     */
    private String pageUrl(Intent intent) {
        String userId = Preferences.readString("PREF_USER_ID", "", this);
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            return APIClient.getBaseUrl() + UrlConstants.CONTEST + intent.getStringExtra("id");
        } else if (!TextUtils.isEmpty(intent.getStringExtra("imageUrl"))) {
            return intent.getStringExtra("imageUrl");
        } else if (!TextUtils.isEmpty(intent.getStringExtra("youTubeUrl"))) {
            return intent.getStringExtra("youTubeUrl");
        } else if (!TextUtils.isEmpty(intent.getStringExtra("girlId"))) {
            // Only the presence of girlId matters here; its value is not used, and the stored user
            // id completes the URL.
            return APIClient.getBaseUrl() + UrlConstants.GIRLS_SESSION + userId;
        }
        return APIClient.getBaseUrl() + UrlConstants.SESSION + userId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(JoinEvent event) {
        // REMINDER_TURN holds the index of the next reminder service as a string from 0 to 9, and
        // reads as 0 when unset.
        int turn = Integer.parseInt(Preferences.readString("REMINDER_TURN", "0", this));
        // For example, a turn of 3 sends the reminder to NotificationService4 and stores 4; after
        // a turn of 9 it wraps to 0, so an eleventh reminder reuses NotificationService1.
        Intent intent = new Intent(this, REMINDER_SERVICES[turn]);
        intent.putExtra("title", event.title);
        intent.putExtra("description", event.date);
        intent.putExtra("cid", event.id);
        startService(intent);
        Preferences.writeString("REMINDER_TURN", String.valueOf((turn + 1) % REMINDER_SERVICES.length), this);
    }

    /** One installed banned app is enough to report the user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageEvent(PackageEvent event) {
        for (BannedAppResponse.Datum app : homeVM.packageList) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means the app is present.
                getPackageManager().getPackageInfo(app.getPackageName(), 0);
                homeVM.markBannedApps(this);
                return;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // not installed, so nothing to report
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsEvent(ContactsEvent event) {
        // Both read and write access are needed, because saveAdminContacts queries existing
        // contacts before inserting; if either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS}, CONTACTS_REQUEST);
        } else {
            saveAdminContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of the requested array, read then write. An interrupted
        // request can deliver an empty array, which the length check rejects, and any refusal
        // saves nothing.
        if (requestCode == CONTACTS_REQUEST && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            saveAdminContacts();
        }
    }

    /** Saves each admin number as a contact, unless a contact with that number exists. */
    private void saveAdminContacts() {
        for (NumberResponse.Datum admin : homeVM.serverContactsList) {
            // PhoneLookup filters contacts by phone number; Uri.encode keeps characters such as +
            // or # intact within the path segment.
            Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(admin.getNumber()));
            // try-with-resources closes the cursor; a null cursor or one with no rows means the
            // number is not saved yet.
            try (Cursor cursor = getContentResolver().query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    continue;
                }
            }
            // The three inserts run as one batch: first a raw contact with no account, then a name
            // row and a phone row that take their raw contact id from result 0 through the back
            // reference.
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, getString(R.string.app_name)).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, admin.getNumber())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
            // A failed batch is only printed; the loop still moves on to the next admin number.
            try {
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Logs out as HomeVM does for a refused device token. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Clears the flag that LoginActivity checks at launch and the user id the page URLs are
        // built from, so the next launch shows the login form.
        Preferences.writeBoolean("PREF_IS_USER_LOGGEDIN", false, this);
        Preferences.writeString("PREF_USER_ID", "", this);
        startActivity(new Intent(this, LoginActivity.class));
        // finishAffinity closes this activity and those below it in the task, so pressing back
        // does not return to the logged-out pages.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep this finished
        // activity and keep calling its handlers.
        EventBus.getDefault().unregister(this);
    }
}
