/*
 * Drives the team-code screen: accept sends the typed code with mid and gid to the teamCode
 * endpoint, while reject sends only mid to rejectApi. Both handlers lazily bind the
 * ConnectionCheck singleton and show a progress dialog while the call runs. On a true status they
 * open HomeActivity and finish the caller's affinity. A false status or empty body toasts the
 * server message or a generic failure and stays on screen.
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

public class RequestVM {

    /**
     * Set by the caller before a click; both stay empty strings if never assigned, and are sent as
     * such.
     */
    public String mid = "";
    public String gid = "";
    /**
     * Holds the code input; get() returns null until a value is set, which TextUtils.isEmpty
     * treats as empty.
     */
    public ObservableField<String> etCode = new ObservableField<>();
    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);
    private ConnectionCheck mConnectionCheck;

    public void onClickAccept(View view) {
        String code = etCode.get();
        Context context = view.getContext();

        // Bound once, to whichever handler's context runs first; both handlers share the same
        // instance.
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }

        // The code check comes before the network check, so an empty code never triggers the
        // no-internet toast. Example: null or "" both show please_enter_code.
        if (TextUtils.isEmpty(code)) {
            Util.showToast(context, context.getString(R.string.please_enter_code));
        } else if (mConnectionCheck.isNetworkConnected()) {
            Util.startProgressDialog(context);
            HashMap<String, String> params = new HashMap<>();
            params.put(Constants.CODE, code);
            params.put(Constants.MID, mid);
            params.put(Constants.GID, gid);
            mApiInterface.teamCode(params).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    Util.stopProgressDialog();
                    LoginResponse loginResponse = response.body();
                    try {
                        // A null body, as Retrofit returns for an unsuccessful HTTP status, falls
                        // to the else branch and shows the generic failure text.
                        if (loginResponse!=null && loginResponse.getStatus()) {
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                            // Requires an Activity context; finishing the affinity removes this
                            // screen and those below it, so Back does not return here.
                            ActivityCompat.finishAffinity((Activity) context);
                        }else {
                            Util.showToast(context, loginResponse != null ? loginResponse.getMessage() : context.getString(R.string.failed_to_connect_to_sever));
                        }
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

    /**
     * Reject needs no code and sends only MID; gid is not included in the request.
     */
    public void onClickReject(View view) {
        Context context = view.getContext();

        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }

        // Offline, nothing is sent and only the noInternet toast appears.
        if (mConnectionCheck.isNetworkConnected()) {
            Util.startProgressDialog(context);
            HashMap<String, String> params = new HashMap<>();
            params.put(Constants.MID, mid);
            mApiInterface.rejectApi(params).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    Util.stopProgressDialog();
                    LoginResponse loginResponse = response.body();
                    try {
                        // Same outcome handling as accept: home on success, otherwise a toast
                        // while the screen stays.
                        if (loginResponse!=null && loginResponse.getStatus()) {
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                            ActivityCompat.finishAffinity((Activity) context);
                        }else {
                            Util.showToast(context, loginResponse != null ? loginResponse.getMessage() : context.getString(R.string.failed_to_connect_to_sever));
                        }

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
