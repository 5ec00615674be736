/*
 * Validates the sign-up form, submits it to the signUp endpoint, then logs the new user in.
 * onClickSignUp reads the bound fields and passes them to signUp, which checks username, mobile
 * and password in that order and builds the request map from the game flags. On a true status it
 * hands the same password and mobile to LoginVM.login. The server's message is toasted whether or
 * not sign-up succeeds.
 */
package com.fi8.app.viewModel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.fi8.app.R;
import com.fi8.app.model.LoginResponse;
import com.fi8.app.utils.ConnectionCheck;
import com.fi8.app.utils.Constants;
import com.fi8.app.utils.Util;
import com.fi8.app.webService.APIClient;
import com.fi8.app.webService.APIInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpVM {

    public ObservableField<String> etUserName = new ObservableField<>();
    public ObservableField<String> etPassword = new ObservableField<>();
    public ObservableField<String> etMobile = new ObservableField<>();
    /**
     * Game flags are compared against "yes"; the defaults select PUBG and leave the other two at
     * "none". gender and the flags are sent as stored.
     */
    public String gender = "Male";
    public String free = "none";
    public String pubg = "yes";
    public String codm = "none";
    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);

    private ConnectionCheck mConnectionCheck;

    public void onClickSignUp(View view) {
        String mobile = etMobile.get();
        String username = etUserName.get();
        String password = etPassword.get();

        Activity context = (Activity) view.getContext();

        signUp(password, mobile, username, context);
    }

    private void signUp(String password, String mobile, String username, Activity context) {
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }

        // match is true only for a non-empty password with no space character; "ab c" fails, "abc"
        // passes.
        boolean match;
        if (TextUtils.isEmpty(password)) {
            match = false;
        } else match = !password.contains(" ");

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(mobile) || !match) {

            // Only the first failing check is reported, in the order username, mobile, password,
            // space.
            if (TextUtils.isEmpty(username)) {
                Util.showToast(context, context.getString(R.string.please_enter_valid_username));
            } else if (TextUtils.isEmpty(mobile)) {
                Util.showToast(context, context.getString(R.string.please_enter_valid_mobile));
            } else if (TextUtils.isEmpty(password)) {
                Util.showToast(context, context.getString(R.string.please_enter_password));
            } else if (!match) {
                Util.showToast(context, context.getString(R.string.password_does_not_contains_space));
            }
        } else {
            if (mConnectionCheck.isNetworkConnected()) {
                Util.startProgressDialog(context);
                HashMap<String, String> params = new HashMap<>();

                // MOBILE is always sent. Then the first flag equal to "yes", checked PUBG then
                // FREE then CODM, picks the type, and the username goes into that game's slot
                // while the other slots carry the raw flag values. Example: pubg "no", free "yes",
                // codm "none" sends TYPE "2", NAME "no", FREE the username, CODM "none". If no
                // flag is "yes", none of these four keys is sent.
                params.put(Constants.MOBILE, mobile);

                /*type = 1 For PUBG
                type = 2 For FREE
                type = 3 For codm*/

                if (pubg.equals("yes")) {
                    params.put(Constants.TYPE, "1");
                    params.put(Constants.NAME, username);
                    params.put(Constants.FREE, free);
                    params.put(Constants.CODM, codm);
                } else if (free.equals("yes")) {
                    params.put(Constants.TYPE, "2");
                    params.put(Constants.NAME, pubg);
                    params.put(Constants.FREE, username);
                    params.put(Constants.CODM, codm);

                } else if (codm.equals("yes")) {
                    params.put(Constants.TYPE, "3");
                    params.put(Constants.NAME, pubg);
                    params.put(Constants.FREE, free);
                    params.put(Constants.CODM, username);
                }
                // GENDER and PASSWORD are added whatever the game branch.
                params.put(Constants.GENDER, gender);
                params.put(Constants.PASSWORD, password);

                mApiInterface.signUp(params).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        Util.stopProgressDialog();
                        LoginResponse loginResponse = response.body();

                        try {

                            // A new LoginVM reuses the password and mobile just registered, with
                            // this Activity as context.
                            if (loginResponse!=null && loginResponse.getStatus()) {
                                LoginVM loginVM = new LoginVM();
                                loginVM.login(password, mobile, context);
                            }
                            // Runs on success too, so the sign-up message shows alongside the
                            // login that follows.
                            Util.showToast(context, loginResponse != null ? loginResponse.getMessage() : context.getString(R.string.failed_to_connect_to_sever));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Util.stopProgressDialog();
                        Util.showToast(context, context.getString(R.string.failed_to_connect_to_sever));

                    }
                });
            } else {
                Util.showToast(context, context.getString(R.string.noInternet));
            }
        }
    }

    public void onClickLogIn(View view) {
        // Returns to the previous screen, without any request.
        Activity context = (Activity) view.getContext();
        context.onBackPressed();
    }
}
