/*
 * Shows an alarm screen that counts down to a match time read from the launching intent's
 * "description" extra, parsed as "dd MMM yyyy HH:mm" in English. A CountDownTimer rewrites the
 * remaining-time text every second until that moment, while a time already reached shows "Match in
 * progress" instead. Both buttons open HomeActivity and finish this activity and those below it
 * with the same affinity, one also forwarding the "id" extra.
 */
package com.fi8.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fi8.app.R;
import com.fi8.app.databinding.ActivityAlarmBinding;
import com.fi8.app.model.StopPlayerEvent;
import com.fi8.app.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AlarmActivity extends AppCompatActivity {

    ActivityAlarmBinding binding;
    /**
     * Stays null when the time is empty, unparsable or already past, which is why onDestroy checks
     * it before cancelling.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alarm);
        Util.changeStatusIconColor(this);

        String time = getIntent().getStringExtra("description");
        final String id = getIntent().getStringExtra("id");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(time)) {
            try {
                final Date targetDate = simpleDateFormat.parse(time);
                // Computed before the comparison but only used when positive, as the timer's total
                // duration.
                long diff = targetDate.getTime() - System.currentTimeMillis();
                if (System.currentTimeMillis() < targetDate.getTime()) {
                    countDownTimer = new CountDownTimer(diff, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1
                            // second, shown as "Match starts in 1d 1h 01m 01s".
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                            // Days are not wrapped, so counts beyond a month still show as a plain
                            // day total.
                            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
                            final String countdown = "Match starts in " + days + "d " +
                                    String.format("%dh %02dm %02ds",
                                            hours, minutes, seconds);
                            binding.remainingTime.setText(countdown);

                            // Ends the countdown on the parsed target time itself.
                            if (System.currentTimeMillis() >= targetDate.getTime()) {
                                cancel();
                                binding.remainingTime.setText("Match starts Now");
                            }
                        }

                        @Override
                        public void onFinish() {
                            binding.remainingTime.setText("Match starts Now");
                        }
                    }.start();
                } else {
                    binding.remainingTime.setText("Match in progress");
                }
            } catch (ParseException e) {
                // On a parse failure no timer starts and the text keeps its layout default.
                e.printStackTrace();
            }
        }

        binding.stop.setOnClickListener(view -> {
            startActivity(new Intent(this, HomeActivity.class));
            finishAffinity();

        });

        binding.openDetail.setOnClickListener(view -> {
            Intent intent = new Intent(this, HomeActivity.class);
            // Carries null if the launching intent had no "id" extra.
            intent.putExtra("id", id);
            startActivity(intent);
            finishAffinity();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, so any listener stops playback even when only the screen is
        // recreated.
        EventBus.getDefault().post(new StopPlayerEvent());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
