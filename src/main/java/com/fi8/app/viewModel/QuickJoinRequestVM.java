/*
 * Backs the quick-join prompt, where accepting or rejecting posts the mid and gid values to the
 * server and routes the user on the reply. Accept checks connectivity and shows a progress dialog.
 * On a true status it opens QuickJoinRequestAcceptCodeActivity carrying mid, gid and url; on any
 * other reply it toasts and returns to HomeActivity. Reject hands its reply to QuickJoinCallback.
 */
package com.fi8.app.viewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.fi8.app.R;
import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.QuickJoinRequestAcceptCodeActivity;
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

public class QuickJoinRequestVM {

    /**
     * Filled in by the caller before a click; url is only forwarded as the image extra, while mid
     * and gid go both to the server and to the next screen.
     */
    public String url = "";
    public String mid = "";
    public String gid = "";
    private APIInterface mApiInterface = APIClient.getClient().create(APIInterface.class);
    private ConnectionCheck mConnectionCheck;

    public void onClickAccept(View view) {
        Context context = view.getContext();

        // The ConnectionCheck singleton is bound once, to the context of the first accept click,
        // and reused afterwards.
        if (mConnectionCheck == null) {
            ConnectionCheck.getInstance().setContext(context);
            mConnectionCheck = ConnectionCheck.getInstance();
        }

        if (mConnectionCheck.isNetworkConnected()) {
            Util.startProgressDialog(context);
            HashMap<String, String> params = new HashMap<>();
            params.put(Constants.MID, mid);
            params.put(Constants.GID, gid);

            mApiInterface.quickJoin(params).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    Util.stopProgressDialog();
                    LoginResponse loginResponse = response.body();
                    try {
                        if (loginResponse!=null && loginResponse.getStatus()) {
                            Intent intent = new Intent(context, QuickJoinRequestAcceptCodeActivity.class);
                            // NEW_TASK allows the start from a non-Activity context, though the
                            // finishAffinity cast below still needs an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("mid", mid);
                            intent.putExtra("gid", gid);
                            intent.putExtra("image", url);
                            // hideReject is passed as the string "1", so the receiving screen must
                            // read it as a String extra.
                            intent.putExtra("hideReject", "1");
                            context.startActivity(intent);
                            ActivityCompat.finishAffinity((Activity) context);
                        }else {
                            Util.showToast(context, loginResponse != null ? loginResponse.getMessage() : context.getString(R.string.failed_to_connect_to_sever));
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                            ActivityCompat.finishAffinity((Activity) context);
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
     * Rejecting sends mid and gid to the server. QuickJoinCallback then opens HomeActivity on a
     * true status, or shows the server's message.
     */
    public void onClickReject(View view) {
        // No connectivity check runs before this call; offline, Retrofit reports the IOException
        // to QuickJoinCallback.onFailure.
        Context context = view.getContext();
        Util.startProgressDialog(context);
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.MID, mid);
        params.put(Constants.GID, gid);
        mApiInterface.quickReject(params).enqueue(new QuickJoinCallback(this, context));
    }
}
