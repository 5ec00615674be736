/*
 * Shows the accepted request's name, age and team code from the intent's extras. It inflates
 * activity_request_receive without data binding, so that layout has no entry in
 * DataBinderMapperImpl and its views are found by id.
 */
package com.fi8.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fi8.app.R;
import com.fi8.app.utils.Util;

/**
 * A sent request was accepted: the player's name and age, and the team code.
 */
public class RequestReceiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_receive);
        Util.changeStatusIconColor(this);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.age)).setText(getIntent().getStringExtra("age"));
        ((TextView) findViewById(R.id.code)).setText(getIntent().getStringExtra("code"));
    }
}
