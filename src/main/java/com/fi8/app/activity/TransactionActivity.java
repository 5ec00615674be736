/*
 * Opens the wallet page in the shared fragment_webview layout, with JavaScript on and links kept
 * inside the WebView.
 */
package com.fi8.app.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.FragmentWebviewBinding;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.utils.UrlConstants;
import com.fi8.app.utils.Util;
import com.fi8.app.webService.APIClient;

/**
 * The user's wallet page, which the withdrawal notifications open.
 */
public class TransactionActivity extends AppCompatActivity {

    FragmentWebviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_webview);
        Util.changeStatusIconColor(this);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        // The URL is the base URL, then UrlConstants.ADD_MONEY, then the stored user id; an unset
        // id leaves nothing after the path, as in HomeActivity.
        binding.webView.loadUrl(APIClient.getBaseUrl() + UrlConstants.ADD_MONEY
                + Preferences.readString("PREF_USER_ID", "", this));
    }
}
