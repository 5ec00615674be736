/*
 * Shows one quick-join request and closes itself when a RequestCancelEvent arrives on the default
 * EventBus. The request's ids and image URL go into a new QuickJoinRequestVM before it is bound.
 * The player's name is written straight into the name view.
 */
package com.fi8.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.ActivityQuickJoinRequestBinding;
import com.fi8.app.model.RequestCancelEvent;
import com.fi8.app.utils.Util;
import com.fi8.app.viewModel.QuickJoinRequestVM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A quick-join request from the player in the "name" extra, to accept or reject. A cancelled
 * request closes the screen.
 */
public class QuickJoinRequestActivity extends AppCompatActivity {

    ActivityQuickJoinRequestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_quick_join_request);
        Util.changeStatusIconColor(this);
        QuickJoinRequestVM viewModel = new QuickJoinRequestVM();
        viewModel.mid = getIntent().getStringExtra("mid");
        viewModel.gid = getIntent().getStringExtra("gid");
        viewModel.url = getIntent().getStringExtra("image");
        binding.setViewModel(viewModel);
        binding.name.setText(getIntent().getStringExtra("name"));
        // Registered only after the views are bound and unregistered in onDestroy, so the cancel
        // handler runs only while this screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Any RequestCancelEvent closes the screen, whichever request it is for, because the event is
     * never compared with mid or gid.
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
