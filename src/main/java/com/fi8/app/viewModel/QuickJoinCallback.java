/*
 * Handles the server reply to the quick-reject call that QuickJoinRequestVM.onClickReject
 * enqueues. Both outcomes first dismiss the progress dialog. A true status opens HomeActivity and
 * finishes the calling activity and those below it with the same affinity. A false status, a null
 * body or a network failure shows a toast instead.
 */
package com.fi8.app.viewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.fi8.app.R;
import com.fi8.app.activity.HomeActivity;
import com.fi8.app.model.LoginResponse;
import com.fi8.app.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

	class QuickJoinCallback implements Callback<LoginResponse> {

	final Context context;
	final QuickJoinRequestVM viewModel;
	QuickJoinCallback(QuickJoinRequestVM viewModel, Context context) {
		this.viewModel = viewModel;
		this.context = context;
	}

	@Override
	public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
		Util.stopProgressDialog();
		LoginResponse loginResponse = response.body();
		try {
			if (loginResponse!=null && loginResponse.getStatus()) {
				Intent intent = new Intent(context, HomeActivity.class);
				context.startActivity(intent);
				// The context must be an Activity; a failed cast here is caught and only logged.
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
}
