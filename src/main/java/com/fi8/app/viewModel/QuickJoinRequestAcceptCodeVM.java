/*
 * Handles the accept action on a quick-join screen. It sends the typed code to the quick team-code
 * endpoint, along with the mid and gid values that the caller stores in the public fields
 * beforehand. A non-null reply of either status returns to a new home screen, and a false status
 * shows the server's message first.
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

public class QuickJoinRequestAcceptCodeVM {

    public ObservableField<String> etCode = new ObservableField<>();
    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);
    private ConnectionCheck mConnectionCheck;
    /**
     * Set by the caller before onClickAccept. If left unset, their initial values are sent as they
     * are.
     */
    public String mid = "";
    public String gid = "";

    public void onClickAccept(View view) {
        String code = etCode.get();
        Context context = view.getContext();
        // The singleton's Context is set only on this instance's first click.
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }
        // The code is checked before connectivity, so a null or empty code gets its own message
        // even when offline.
        if (TextUtils.isEmpty(code)) {
            Util.showToast(context, context.getString(R.string.please_enter_code));
        } else if (mConnectionCheck.isNetworkConnected()) {
            // The full-screen spinner covers the screen until the reply or failure callback stops
            // it.
            Util.startProgressDialog(context);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Constants.CODE, code);
            hashMap.put(Constants.MID, mid);
            hashMap.put(Constants.GID, gid);
            mApiInterface.quickTeamCode(hashMap).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Stopped first so that every reply closes the spinner, including a null body,
                    // which triggers nothing else.
                    Util.stopProgressDialog();
                    LoginResponse loginResponse = response.body();
                    try {
                        if (loginResponse != null) {
                            if (loginResponse.getStatus()) {
                                // Both branches start HomeActivity and use finishAffinity to
                                // finish this screen and those below it, which needs context to be
                                // an Activity. The branches differ only in the toast.
                                Intent intent = new Intent(context, HomeActivity.class);
                                context.startActivity(intent);
                                ActivityCompat.finishAffinity(((Activity) context));
                            } else {
                                Util.showToast(context, loginResponse.getMessage());
                                Intent intent = new Intent(context, HomeActivity.class);
                                context.startActivity(intent);
                                ActivityCompat.finishAffinity(((Activity) context));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Unlike a reply, a failure keeps the user on this screen, so the code can be
                    // sent again.
                    Util.stopProgressDialog();
                    Util.showToast(context, context.getString(R.string.failed_to_connect_to_sever));
                }
            });
        } else {
            Util.showToast(context, context.getString(R.string.noInternet));
        }
    }
}
