/*
 * Shows one team request from another player and closes when a RequestCancelEvent is posted to the
 * default EventBus. The mid and gid extras go into a new RequestVM before binding, and the name
 * extra is shown directly in the name view.
 */
package com.fi8.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.ActivityRequestBinding;
import com.fi8.app.model.RequestCancelEvent;
import com.fi8.app.utils.Util;
import com.fi8.app.viewModel.RequestVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A team request from the player in the "name" extra: a team code accepts it, or it is rejected.
 * A cancelled request closes the screen.
 */
public class RequestActivity extends AppCompatActivity {

    ActivityRequestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_request);
        Util.changeStatusIconColor(this);
        RequestVM viewModel = new RequestVM();
        // Set before setViewModel so the first binding pass sees them; a missing extra leaves
        // null.
        viewModel.mid = getIntent().getStringExtra("mid");
        viewModel.gid = getIntent().getStringExtra("gid");
        binding.setViewModel(viewModel);
        binding.name.setText(getIntent().getStringExtra("name"));
        EventBus.getDefault().register(this);
    }

    /**
     * Closes on every RequestCancelEvent without checking which request it names; onDestroy
     * unregisters, so a finished screen receives none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCancelEvent(RequestCancelEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
