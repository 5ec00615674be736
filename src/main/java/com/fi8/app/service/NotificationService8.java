/*
 * Counts down to a match start time parsed from the start intent's description and rewrites an
 * ongoing notification once per second with the days, hours, minutes and seconds left.
 * onStartCommand hands title, description and cid to showNotification, which posts a
 * low-importance foreground notification under the numeric cid and adds a CountDownTimer to the
 * shared countDownTimers list. At exactly ten minutes left, playSound starts an alarm and either
 * opens AlarmActivity directly or, from Android Q, moves to a high-importance full-screen alarm
 * notification whose own countdown replaces the first. Countdowns end through endCountdown, and
 * the service stops itself once the list is empty. A StopPlayerEvent arriving over EventBus
 * silences the alarm.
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
import android.util.Log;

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

public class NotificationService8 extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Fetched again by each notification setup and read on every tick, so all countdowns post
     * through this one manager.
     */
    NotificationManager notificationManager;
    /**
     * Replaced by each notification setup; every countdown captures its own reference, so a later
     * replacement leaves an earlier countdown's notification text alone.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Set to this service before any countdown starts, so playSound, which only runs from a tick,
     * always finds it set.
     */
    Context context;
    /**
     * Holds at most one alarm sound, because playSound releases the previous player before
     * creating another.
     */
    MediaPlayer mPlayer = null;
    /**
     * One entry per live countdown; the service stays running while this list is non-empty and
     * stops when the last entry is removed.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system can deliver a null intent, which is skipped; with no countdown
        // started, nothing stops the service here.
        if (intent != null) {
            // The cid extra must parse as an int, since it becomes the notification and foreground
            // id.
            showNotification(intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("cid"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(String title, String description, String cid) {


        Intent intent = new Intent(this, HomeActivity.class);
        // Tapping the notification opens HomeActivity with cid as "id"; CLEAR_TOP drops any
        // activities above an existing HomeActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);

        // Masking to the low 28 bits keeps the request code non-negative after the cast, so each
        // notification gets its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = null;

        // NotificationChannel exists only from Android O, so below that the channel stays null and
        // is never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence adminChannelName = getString(R.string.app_name) + "8";
            String adminChannelDescription = getString(R.string.app_name) + "8";
            notificationChannel = new NotificationChannel("channel8", adminChannelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(adminChannelDescription);
        }


        // Below Android O NotificationCompat ignores the channel id, so the same builder serves
        // both cases.
        notificationBuilder = new NotificationCompat.Builder(this, "channel8")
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


        // Expects text such as two-digit day, English month abbreviation, year and 24-hour time,
        // read in the device's default time zone; text that does not match throws ParseException,
        // caught below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(description)) {
            try {
                Date finalStrDate = simpleDateFormat.parse(description);

                context = this;

                // For a start time 3,600,000 ms ahead, the timer below runs one hour and ticks
                // every 1000 ms.
                long timeRemaining = finalStrDate.getTime() - System.currentTimeMillis();//difference

                // A start time already in the past falls through, and the service then stops at the
                // end of this method.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // A cid that is not a number throws here, before the timer is added, so
                        // the catch below runs and the service stops at the end of this method.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    // A final local the timer can capture; it keeps this countdown on this builder
                    // even after backgroundMessageReceived replaces the field.
                    final NotificationCompat.Builder builder = notificationBuilder;
                    countDownTimers.add(new CountDownTimer(timeRemaining, 1000) {
                        public void onTick(long millisUntilFinished) {

                            // With 90,061,000 ms left, sec is 90061, giving days 1, hours 1, min
                            // 1, seconds 1, shown as "Match starts in 1d 1h 01m 01s".
                            int sec = (int) (millisUntilFinished / 1000);
                            int seconds = sec % 60;
                            int min = (sec / 60) % 60;
                            int hours = (sec / 3600) % 24;
                            int days = sec / (3600 * 24);

                            String timer = "Match starts in " + "" + days + "d " + String.format("%dh %02dm %02ds", hours, min, seconds);

                            if (builder != null) {
                                builder.setContentText(timer);

                                // Posting under the foreground id replaces the foreground
                                // notification in place instead of adding a new one.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Sound the alarm ten minutes before the start
                            if (days == 0 && min == 10 && hours == 0 && seconds == 0) {
                                // Only exactly 600 seconds left passes this check.
                                int running = countDownTimers.size();
                                playSound(cid, title, description);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Cancelling stops further ticks and onFinish; endCountdown is
                                    // not used because it would cancel the notification under cid
                                    // that the new countdown now posts to.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }

                            // Once the start time has passed, this countdown ends.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                // Checks the wall clock, so the countdown ends even if the timer
                                // runs past the start time.
                                endCountdown(this, cid);
                            }

                        }

                        // The countdown also ends when timeRemaining runs out.
                        public void onFinish() {
                            // endCountdown tolerates a timer already removed, since the list
                            // remove and notification cancel then change nothing.
                            endCountdown(this, cid);
                        }
                    }.start());


                }


            } catch (Exception e) {
                // Parse errors and a non-numeric cid land here, leaving no countdown for this
                // call.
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
            // Releasing first keeps a second alarm from overlapping the first.
            if (mPlayer != null) {
                mPlayer.release();
            }
            // If create returns null, start throws and the catch below logs it, so no alarm screen
            // opens.
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();
            Intent intent = new Intent(context, AlarmActivity.class);
            // Starting an activity from a service context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            // Below Android Q the alarm screen opens at once; from Q the alarm arrives as a
            // full-screen notification instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startActivity(intent);
            } else {
                // Dropping foreground first lets backgroundMessageReceived start foreground again
                // with the alarm notification under the same cid.
                stopForeground(true);
                backgroundMessageReceived(title, description, cid);
            }
        } catch (Exception e) {
            Log.e("playSound: ", "HomeActivity");
            e.printStackTrace();
        }
    }

    /**
     * Builds the high-importance alarm notification whose full-screen intent opens AlarmActivity
     * with id, title and description, then starts its own countdown under cid; unlike the first
     * countdown, this one has no ten-minute check, so the alarm sounds once.
     */
    public void backgroundMessageReceived(String title, String description, String cid) {
        NotificationChannel adminChannel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence adminChannelName = getString(R.string.app_name) + "18";
            String adminChannelDescription = getString(R.string.app_name) + "18";
            // The same channel id is registered by NotificationService9, so the alarm
            // notifications of both services share one high-importance channel.
            adminChannel = new NotificationChannel("channel11", adminChannelName, NotificationManager.IMPORTANCE_HIGH);
            adminChannel.setDescription(adminChannelDescription);
        }
        // A fresh request code per call keeps PendingIntents apart, so FLAG_UPDATE_CURRENT only
        // refreshes extras on a matching one.
        int requestID = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent resultIntent = new Intent(this, AlarmActivity.class);
        resultIntent.putExtra("id", cid);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("description", description);

        PendingIntent pendingResultIntent = PendingIntent.getActivity(this, requestID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The countdown started in showNotification hands its id over to this builder's own
        // countdown. setOnlyAlertOnce keeps the per-second notify calls from alerting each time.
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

        // Same parsing as showNotification; a failure is printed and no new countdown is added.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(description)) {
            try {
                Date finalStrDate = simpleDateFormat.parse(description);

                context = this;

                long timeRemaining = finalStrDate.getTime() - System.currentTimeMillis();//difference

                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // Becomes the foreground notification under cid, taking over from the
                        // low-importance one removed in playSound.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    // Captured so this countdown keeps posting the alarm builder.
                    final NotificationCompat.Builder builder = notificationBuilder;
                    countDownTimers.add(new CountDownTimer(timeRemaining, 1000) {
                        public void onTick(long millisUntilFinished) {

                            // Same breakdown as the first countdown: 600,000 ms left gives 0d 0h
                            // 10m 00s.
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

                            // Ends the countdown once the wall clock is past the start time.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, cid);
                            }

                        }

                        public void onFinish() {
                            // Ends this countdown and, if it was the last, the service.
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
        // Cancelling first means a timer ended from its own onTick gets no more ticks and no
        // onFinish.
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        // Removes only the notification under this cid; countdowns for other cids keep theirs.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // stopForeground(true) also removes the foreground notification before the service
            // stops.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Delivered on the main thread, the same thread the timers tick on.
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
        // Paired with the registration in onCreate so the bus holds no reference to a destroyed
        // service.
        EventBus.getDefault().unregister(this);
        // Cancelling each timer stops ticks from posting notifications after the service is gone.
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
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

}
