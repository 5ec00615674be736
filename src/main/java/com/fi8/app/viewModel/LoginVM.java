/*
 * Backs the login screen through data binding. Two observable fields carry the typed mobile number
 * and password, and three click handlers log in or open the reset-password or sign-up fragment
 * over the current screen. Login checks the input locally, then sends the credentials with the
 * stored device token. On success it stores the user id and a logged-in flag and replaces the task
 * with the home screen; every other outcome shows a toast.
 */
package com.fi8.app.viewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.ObservableField;

import com.fi8.app.R;
import com.fi8.app.activity.HomeActivity;
import com.fi8.app.fragment.ResetPasswordFragment;
import com.fi8.app.fragment.SignUpFragment;
import com.fi8.app.model.LoginResponse;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.utils.ConnectionCheck;
import com.fi8.app.utils.Constants;
import com.fi8.app.utils.Util;
import com.fi8.app.webService.APIClient;
import com.fi8.app.webService.APIInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginVM {

    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);

    /**
     * get() returns null while nothing has been set, and login's TextUtils.isEmpty checks treat
     * null as empty.
     */
    public ObservableField<String> etMobile = new ObservableField<>();
    public ObservableField<String> etPassword = new ObservableField<>();
    private ConnectionCheck mConnectionCheck;

    /**
     * Click handler from the layout. The view's Context must be the hosting Activity, because
     * login casts it for finishAffinity.
     */
    public void onClickLogin(View view) {
        String mobile = etMobile.get();
        String password = etPassword.get();
        Context context = view.getContext();
        login(password, mobile, context);
    }

    /**
     * Both navigation handlers add their fragment into frameLayout with animation and a back-stack
     * entry, so Back returns to the login form.
     */
    public void onClickReset(View view) {
        Context context = view.getContext();
        Util.goToFragment(context, new ResetPasswordFragment(), R.id.frameLayout, true, true, true);
    }

    public void onClickSignUp(View view) {
        Context context = view.getContext();
        Util.goToFragment(context, new SignUpFragment(), R.id.frameLayout, true, true, true);
    }

    /**
     * Note the argument order: password comes before mobile. The order of the checks decides which
     * message appears. For example, mobile "" with password "a b" shows the mobile message, while
     * mobile "98" with password "a b" shows the space message. Only the space character is
     * rejected; tabs and other whitespace pass.
     */
    public void login(String password, String mobile, Context context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        // Starts as true, so an empty password is reported as missing rather than as containing
        // spaces.
        boolean doesNotContainSpaces = true;
        if (!TextUtils.isEmpty(password)) {
            doesNotContainSpaces = !password.contains(" ");
        }
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(mobile) && doesNotContainSpaces) {
            // Connectivity is tested only after the input passes, so an invalid form is reported
            // even when offline.
            if (mConnectionCheck.isNetworkConnected()) {
                Util.startProgressDialog(context);
                String deviceToken = Preferences.readString("DEVICE_TOKEN", "", context);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(Constants.MOBILE, mobile);
                hashMap.put(Constants.TYPE, "Mobile");
                hashMap.put(Constants.PASSWORD, password);
                hashMap.put(Constants.DEVICE_TOKEN, deviceToken);

                mApiInterface.login(hashMap).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // The spinner stops before the body is examined, so it closes on every
                        // reply. That includes error responses with a null body, which show no
                        // message.
                        Util.stopProgressDialog();
                        LoginResponse loginResponse = response.body();
                        try {
                            if (loginResponse != null) {
                                if (loginResponse.getStatus()) {
                                    Preferences.writeBoolean("PREF_IS_USER_LOGGEDIN", true, context);
                                    // Stores the id the server returned under the key that HomeVM
                                    // reads back for every later request.
                                    Preferences.writeString("PREF_USER_ID", loginResponse.getId(), context);
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    context.startActivity(intent);
                                    // The cast needs an Activity Context. finishAffinity removes
                                    // the login screen and the activities below it, so Back from
                                    // home does not return to login.
                                    ActivityCompat.finishAffinity(((Activity) context));
                                } else {
                                    // A false status shows the server's own message text.
                                    Util.showToast(context, loginResponse.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A transport failure also stops the spinner before the toast, so the
                        // spinner closes on this path too.
                        Util.stopProgressDialog();
                        Util.showToast(context, context.getString(R.string.failed_to_connect_to_sever));
                    }
                });
            } else {
                Util.showToast(context, context.getString(R.string.noInternet));
            }

        } else if (TextUtils.isEmpty(mobile)) {
            Util.showToast(context, context.getString(R.string.please_enter_valid_mobile_no));
        } else if (TextUtils.isEmpty(password)) {
            Util.showToast(context, context.getString(R.string.please_enter_password));
        } else if (!doesNotContainSpaces) {
            Util.showToast(context, context.getString(R.string.password_does_not_contains_space));
        }
    }
}
