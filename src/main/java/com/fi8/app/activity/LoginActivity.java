/*
 * Sends a logged-in user straight to HomeActivity, and otherwise shows the login form bound to a
 * new LoginVM.
 */
package com.fi8.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.ActivityLoginBinding;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.utils.Util;
import com.fi8.app.viewModel.LoginVM;

/**
 * The launcher. A logged-in user goes straight on to the home page; anyone else gets the login
 * form, over which LoginVM adds the sign-up and reset screens in R.id.frameLayout.
 */
public class LoginActivity extends AppCompatActivity {

    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the flag that HomeActivity's logout clears. When it is true, finish and return
        // leave before any layout is inflated, so pressing back from home does not reopen login.
        if (Preferences.readBoolean("PREF_IS_USER_LOGGEDIN", false, this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        Util.changeStatusIconColor(this);
        binding.setViewModel(new LoginVM());
    }
}
