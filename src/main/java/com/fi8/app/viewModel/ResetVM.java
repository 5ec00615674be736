/*
 * Runs the password-reset request for a mobile number: the click handler casts the view's context
 * to an Activity and passes the entered number to resetPassword. An empty number or no network
 * only toasts. Otherwise the server's reply message is toasted, and a true status also closes the
 * screen via onBackPressed.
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

public class ResetVM {

    /**
     * Holds the entered mobile number; null until set, which counts as empty.
     */
    public ObservableField<String> etMobile = new ObservableField<>();
    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);
    private ConnectionCheck mConnectionCheck;

    public void onClickSignUp(View view) {
        String mobile = etMobile.get();
        // The view must sit in an Activity; onBackPressed on success and in onClickBack relies on
        // that type.
        Activity context = (Activity) view.getContext();

        resetPassword(mobile, context);

    }


    private void resetPassword(String mobile, Activity context) {
        // ConnectionCheck is bound once, to the first click's Activity, and reused.
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }

        if (TextUtils.isEmpty(mobile)) {
            Util.showToast(context, context.getString(R.string.please_enter_valid_mobile));
        } else if (mConnectionCheck.isNetworkConnected()) {
            Util.startProgressDialog(context);
            HashMap<String, String> params = new HashMap<>();
            params.put(Constants.MOBILE, mobile);
            mApiInterface.resetPassword(params).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    Util.stopProgressDialog();
                    LoginResponse loginResponse = response.body();

                    try {

                        // Going back happens before the toast, so the server's message still shows
                        // after the screen closes; on a false status the toast shows without
                        // navigation.
                        if (loginResponse!=null && loginResponse.getStatus()) {
                            context.onBackPressed();
                        }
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

    public void onClickBack(View view) {
        // Leaves the reset screen without sending anything.
        Activity context = (Activity) view.getContext();
        context.onBackPressed();
    }
}
