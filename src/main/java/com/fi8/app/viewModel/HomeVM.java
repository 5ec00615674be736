/*
 * Runs the home screen's server checks. Each one is guarded by a connectivity test, sent
 * asynchronously and keyed by the stored user id. The token check comes first: if the server
 * rejects the token, the login is cleared and the user returns to the login screen; otherwise it
 * chains into the gender check. The gender check opens a dialog that cannot be cancelled, and
 * updateGender sends the choice; if the server rejects it, the dialog opens again. Two other
 * requests append server lists to public fields and announce them on the default EventBus, so
 * subscribers read packageList or serverContactsList after the event.
 */
package com.fi8.app.viewModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.fi8.app.R;
import com.fi8.app.activity.LoginActivity;
import com.fi8.app.model.BannedAppResponse;
import com.fi8.app.model.ContactsEvent;
import com.fi8.app.model.LoginResponse;
import com.fi8.app.model.NumberResponse;
import com.fi8.app.model.PackageEvent;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.utils.ConnectionCheck;
import com.fi8.app.utils.Constants;
import com.fi8.app.utils.Util;
import com.fi8.app.webService.APIClient;
import com.fi8.app.webService.APIInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVM {

    /**
     * A Retrofit service is built for each instance from the shared client.
     */
    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);
    /**
     * Filled in by whichever request runs first. It is the process-wide singleton, so it uses the
     * Context from that first call, and any later setContext by other code changes the Context
     * used here too.
     */
    private ConnectionCheck mConnectionCheck;
    /**
     * Each successful bannedApps response appends to this list, and nothing here clears it, so two
     * calls leave each entry twice. PackageEvent signals that new entries were added.
     */
    public ArrayList<BannedAppResponse.Datum> packageList = new ArrayList<>();
    /**
     * checkAdmin responses follow the same append-only rule, and ContactsEvent signals them.
     */
    public ArrayList<NumberResponse.Datum> serverContactsList = new ArrayList<>();

    /**
     * Does nothing when offline. Otherwise it sends the stored user id and device token, or the
     * read default for a key that was never written.
     */
    public void checkDeviceToken(Context context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        if (mConnectionCheck.isNetworkConnected()) {

            // These keys must match the ones LoginVM writes and the one the token is stored under.
            String deviceToken = Preferences.readString("DEVICE_TOKEN", "", context);
            String userId = Preferences.readString("PREF_USER_ID", "", context);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.ID, userId);
            hashMap.put(Constants.DEVICE_TOKEN, deviceToken);

            mApiInterface.checkToken(hashMap).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse loginResponse = response.body();
                    try {
                        // Only an explicit false status logs the user out. A null body, such as on
                        // an HTTP error response, fails the first test and goes on to checkGender.
                        if (loginResponse != null && !loginResponse.getStatus()) {

                            // The flag and id are cleared before navigating, so later requests
                            // send no stored id even if the screen change fails.
                            Preferences.writeBoolean("PREF_IS_USER_LOGGEDIN", false, context);
                            Preferences.writeString("PREF_USER_ID", "", context);

                            // context must be an Activity for the cast in finishAffinity.
                            // LoginActivity starts, and this activity and those below it with the
                            // same affinity finish, so Back cannot return to home.
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ActivityCompat.finishAffinity(((Activity) context));
                            Util.showToast(context, context.getString(R.string.unauthorized));

                        } else {
                            checkGender(context);
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a failed cast, is
                        // printed and dropped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Can also be called directly. Sends the same id and token as the token check and opens the
     * gender dialog only when the server answers with a false status. A true status or a null body
     * leaves the screen as it is.
     */
    public void checkGender(Context context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        if (mConnectionCheck.isNetworkConnected()) {
            String deviceToken = Preferences.readString("DEVICE_TOKEN", "", context);
            String userId = Preferences.readString("PREF_USER_ID", "", context);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.ID, userId);
            hashMap.put(Constants.DEVICE_TOKEN, deviceToken);

            mApiInterface.checkGender(hashMap).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse loginResponse = response.body();
                    try {
                        if (loginResponse != null) {
                            if (!loginResponse.getStatus()) {
                                showDialog(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * A new dialog is built on each call. It cannot be cancelled by Back or by touching outside,
     * so the user can only leave it through the button. It spans the screen's width and wraps its
     * content's height.
     */
    public void showDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_gender);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button btnLogin = dialog.findViewById(R.id.btnLogin);
        RadioGroup rgGender = dialog.findViewById(R.id.rgGender);

        // Takes the label text of the checked radio button as the gender value, so the text in the
        // layout is exactly what the server receives.
        btnLogin.setOnClickListener(v -> {
            int selectedId = rgGender.getCheckedRadioButtonId();
            RadioButton radioButton = dialog.findViewById(selectedId);
            String gender = radioButton.getText().toString();
            updateGender(context, gender);
            // The dialog closes at once, before the server replies. A false reply from
            // updateGender builds a new one.
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Sends the id and the chosen gender. A false status reopens the dialog, so the user is asked
     * again until the server accepts. A null body, no connection or a transport failure ends the
     * prompt with no new dialog.
     */
    public void updateGender(Context context, String gender) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        if (mConnectionCheck.isNetworkConnected()) {
            String userId = Preferences.readString("PREF_USER_ID", "", context);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.ID, userId);
            hashMap.put(Constants.GENDER, gender);

            mApiInterface.updateGender(hashMap).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse loginResponse = response.body();
                    try {
                        if (loginResponse != null) {
                            if (!loginResponse.getStatus()) {
                                showDialog(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sends only the user id. On a true status the returned list is appended to serverContactsList
     * before ContactsEvent is posted, so a subscriber that reads the field when the event arrives
     * sees the new entries.
     */
    public void checkAdmin(Context context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        if (mConnectionCheck.isNetworkConnected()) {

            String userId = Preferences.readString("PREF_USER_ID", "", context);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.ID, userId);

            mApiInterface.checkAdmin(hashMap).enqueue(new Callback<NumberResponse>() {
                @Override
                public void onResponse(Call<NumberResponse> call, Response<NumberResponse> response) {
                    NumberResponse numberResponse = response.body();
                    try {
                        if (numberResponse != null) {
                            if (numberResponse.getStatus()) {
                                serverContactsList.addAll(numberResponse.getData());
                                // The event carries no data, so subscribers read the list from
                                // this object.
                                EventBus.getDefault().post(new ContactsEvent());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Works the same way as checkAdmin, but for the package list: entries go into packageList, and
     * then PackageEvent is posted.
     */
    public void bannedApps(Context context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        if (mConnectionCheck.isNetworkConnected()) {

            String userId = Preferences.readString("PREF_USER_ID", "", context);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.ID, userId);

            mApiInterface.bannedApps(hashMap).enqueue(new Callback<BannedAppResponse>() {
                @Override
                public void onResponse(Call<BannedAppResponse> call, Response<BannedAppResponse> response) {
                    BannedAppResponse packageResponse = response.body();
                    try {
                        if (packageResponse != null) {
                            if (packageResponse.getStatus()) {
                                packageList.addAll(packageResponse.getData());
                                EventBus.getDefault().post(new PackageEvent());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sends the user id through containsBannedApps when the device is online.
     */
    public void markBannedApps(Context context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        if (mConnectionCheck.isNetworkConnected()) {

            String userId = Preferences.readString("PREF_USER_ID", "", context);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.ID, userId);

            mApiInterface.containsBannedApps(hashMap).enqueue(new Callback<BannedAppResponse>() {
                @Override
                public void onResponse(Call<BannedAppResponse> call, Response<BannedAppResponse> response) {
                    BannedAppResponse packageResponse = response.body();
                    try {
                        if (packageResponse != null) {
                            if (packageResponse.getStatus()) {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

}
