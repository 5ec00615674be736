/*
 * Shows the team code screen for one request: it passes the mid and gid extras to a new
 * QuickJoinRequestAcceptCodeVM and can hide the reject button.
 */
package com.fi8.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.ActivityQuickJoinRequestAcceptCodeBinding;
import com.fi8.app.utils.Util;
import com.fi8.app.viewModel.QuickJoinRequestAcceptCodeVM;

/**
 * After a quick join is accepted: the team code for the request in the mid and gid extras.
 * hideReject "1" hides the reject button.
 */
public class QuickJoinRequestAcceptCodeActivity extends AppCompatActivity {

    ActivityQuickJoinRequestAcceptCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_quick_join_request_accept_code);
        Util.changeStatusIconColor(this);
        QuickJoinRequestAcceptCodeVM viewModel = new QuickJoinRequestAcceptCodeVM();
        // Both ids are set before setViewModel, so the binding's first pass already sees them; a
        // missing extra leaves null.
        viewModel.mid = getIntent().getStringExtra("mid");
        viewModel.gid = getIntent().getStringExtra("gid");
        binding.setViewModel(viewModel);
        // Calling equals on the literal keeps a missing hideReject extra, which is null, from
        // throwing; any value other than "1" keeps the button visible.
        if ("1".equals(getIntent().getStringExtra("hideReject"))) {
            binding.reject.setVisibility(View.GONE);
        }
    }
}
