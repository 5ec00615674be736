/*
 * Counts down to a match start time parsed from the start intent's description, rewriting a
 * foreground notification once per second with the time left, and sounds an alarm when exactly ten
 * minutes remain. onStartCommand passes title, description and cid to showNotification, which
 * posts a low-importance notification on channel9 under the numeric cid and adds a CountDownTimer
 * to countDownTimers. At the ten-minute mark playSound starts the alarm sound and, below Android
 * Q, opens AlarmActivity; from Q it calls backgroundMessageReceived, whose full-screen alarm
 * notification and countdown take over the cid. endCountdown removes finished countdowns and stops
 * the service after the last one. A StopPlayerEvent over EventBus stops the sound.
 */
package com.fi8.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fi8.app.R;
import com.fi8.app.activity.AlarmActivity;
import com.fi8.app.activity.HomeActivity;
import com.fi8.app.model.StopPlayerEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationService9 extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Re-fetched by each notification setup and read on every tick.
     */
    NotificationManager notificationManager;
    /**
     * Overwritten by each setup; countdowns keep their own captured copy.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned before any timer starts, so playSound finds it set.
     */
    Context context;
    /**
     * At most one alarm player at a time; the old one is released before a new one is made.
     */
    MediaPlayer mPlayer = null;
    /**
     * Live countdowns; the service stops once this becomes empty.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, is skipped.
        if (intent != null) {
            // cid must be numeric; it is the notification and foreground id.
            showNotification(intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("cid"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(String title, String description, String cid) {


        Intent intent = new Intent(this, HomeActivity.class);
        // Tapping opens HomeActivity with cid as "id", clearing activities above an existing
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);

        // The 28-bit mask keeps the request code non-negative, so each call gets a distinct
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = null;

        // Channels exist only from Android O; below it the channel is null and left unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence adminChannelName = getString(R.string.app_name) + "9";
            String adminChannelDescription = getString(R.string.app_name) + "9";
            notificationChannel = new NotificationChannel("channel9", adminChannelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(adminChannelDescription);
        }


        notificationBuilder = new NotificationCompat.Builder(this, "channel9")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }


        // Parses the description in English month names and the device's default time zone;
        // mismatched text throws ParseException, caught below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(description)) {
            try {
                Date finalStrDate = simpleDateFormat.parse(description);

                context = this;

                // A start two minutes ahead gives 120,000 ms, so the timer ticks about 120 times.
                long timeRemaining = finalStrDate.getTime() - System.currentTimeMillis();//difference

                // A start time already in the past falls through, and the service then stops at the
                // end of this method.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // A non-numeric cid throws before the timer is added, so the catch runs
                        // and the service stops below.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    // Captured so a later builder replacement cannot change this countdown's text.
                    final NotificationCompat.Builder builder = notificationBuilder;
                    countDownTimers.add(new CountDownTimer(timeRemaining, 1000) {
                        public void onTick(long millisUntilFinished) {

                            // 3,725,000 ms left gives sec 3725: days 0, hours 1, min 2, seconds 5,
                            // shown as "Match starts in 0d 1h 02m 05s".
                            int sec = (int) (millisUntilFinished / 1000);
                            int seconds = sec % 60;
                            int min = (sec / 60) % 60;
                            int hours = (sec / 3600) % 24;
                            int days = sec / (3600 * 24);

                            String timer = "Match starts in " + "" + days + "d " + String.format("%dh %02dm %02ds", hours, min, seconds);

                            if (builder != null) {
                                builder.setContentText(timer);

                                // Same id as the foreground notification, so it updates in place.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Sound the alarm ten minutes before the start
                            if (days == 0 && min == 10 && hours == 0 && seconds == 0) {
                                // Only exactly 600 seconds left passes this check.
                                int running = countDownTimers.size();
                                playSound(cid, title, description);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Cancel and remove without endCountdown, which would cancel
                                    // the cid notification now posted by the new countdown.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }

                            // Once the start time has passed, this countdown ends.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                // Wall-clock check ends the countdown even if ticks run late.
                                endCountdown(this, cid);
                            }

                        }

                        // The countdown also ends when timeRemaining runs out.
                        public void onFinish() {
                            // A repeat endCountdown on a removed timer changes nothing.
                            endCountdown(this, cid);
                        }
                    }.start());


                }


            } catch (Exception e) {
                // Parse and number errors end here with no countdown added.
                e.printStackTrace();
            }
        }


        // With no countdown running, nothing is left for the service to do.
        if (countDownTimers.isEmpty()) {
            stopSelf();
        }
    }

    private void playSound(String cid, String title, String description) {
        try {
            // Releases any earlier player so alarms never overlap.
            if (mPlayer != null) {
                mPlayer.release();
            }
            // A null result from create makes start throw, and the catch skips the alarm screen.
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();
            Intent intent = new Intent(context, AlarmActivity.class);
            // NEW_TASK is needed to start an activity from a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            // Below Q the activity opens directly; from Q the alarm goes out as a full-screen
            // notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startActivity(intent);
            } else {
                // Leaves foreground so backgroundMessageReceived can re-enter it with the alarm
                // notification.
                stopForeground(true);
                backgroundMessageReceived(title, description, cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a high-importance alarm notification with a full-screen intent to AlarmActivity and
     * runs its own countdown under cid; it has no ten-minute check, so the alarm sounds once.
     */
    public void backgroundMessageReceived(String title, String description, String cid) {
        NotificationChannel adminChannel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence adminChannelName = getString(R.string.app_name) + "19";
            String adminChannelDescription = getString(R.string.app_name) + "19";
            // Shares this channel id with NotificationService8, so both services' alarms use one
            // high-importance channel.
            adminChannel = new NotificationChannel("channel11", adminChannelName, NotificationManager.IMPORTANCE_HIGH);
            adminChannel.setDescription(adminChannelDescription);
        }
        // A distinct request code per call keeps each PendingIntent separate.
        int requestID = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent resultIntent = new Intent(this, AlarmActivity.class);
        resultIntent.putExtra("id", cid);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("description", description);

        PendingIntent pendingResultIntent = PendingIntent.getActivity(this, requestID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this, "channel11")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(pendingResultIntent, true);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(adminChannel);
            }
        }

        // Same parsing as showNotification; failures add no countdown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(description)) {
            try {
                Date finalStrDate = simpleDateFormat.parse(description);

                context = this;

                long timeRemaining = finalStrDate.getTime() - System.currentTimeMillis();//difference

                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // Takes foreground again with the alarm builder under cid.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    // This countdown keeps posting the alarm builder.
                    final NotificationCompat.Builder builder = notificationBuilder;
                    countDownTimers.add(new CountDownTimer(timeRemaining, 1000) {
                        public void onTick(long millisUntilFinished) {

                            // 600,000 ms left gives 0d 0h 10m 00s.
                            int sec = (int) (millisUntilFinished / 1000);
                            int seconds = sec % 60;
                            int min = (sec / 60) % 60;
                            int hours = (sec / 3600) % 24;
                            int days = sec / (3600 * 24);

                            String timer = "Match starts in " + "" + days + "d " + String.format("%dh %02dm %02ds", hours, min, seconds);

                            if (builder != null) {
                                builder.setContentText(timer);

                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Ends once the wall clock passes the start time.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, cid);
                            }

                        }

                        public void onFinish() {
                            // Finishing ends this countdown and, if last, the service.
                            endCountdown(this, cid);
                        }
                    }.start());


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Ends one countdown and removes its notification. The service stops with its last countdown.
     */
    private void endCountdown(CountDownTimer countDownTimer, String cid) {
        // Cancel first so no further tick or onFinish follows.
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        // Only this cid's notification is removed.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // Removes the foreground notification too, then stops.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Runs on the main thread, where the timers also tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayerEvent event) {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Stops timers from posting after destruction.
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Avoids the EventBus error on registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
