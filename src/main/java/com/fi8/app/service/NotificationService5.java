/*
 * Keeps one countdown per start request as a foreground service, using the numeric cid extra as
 * the notification id. showNotification reads the description extra as a match time in the "dd MMM
 * yyyy HH:mm" pattern, posts a silent notification on channel5 and ticks a CountDownTimer once a
 * second to show the time left. On the tick at exactly ten minutes left, playSound starts the
 * alarm sound; before Android Q it opens AlarmActivity, and from Q backgroundMessageReceived swaps
 * in a full-screen alarm countdown for the same cid. The service stops when countDownTimers
 * empties, and a StopPlayerEvent stops the sound.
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

public class NotificationService5 extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    MediaPlayer mPlayer = null;
    /**
     * Shared by all countdowns; the service ends when it empties, and its growth during playSound
     * marks a new alarm timer.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();
    Context context;
    /**
     * Reassigned on each call, which is why every timer copies the current reference into a final
     * local first.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can bring a null intent, since START_STICKY is the default result of
        // Service.onStartCommand; nothing starts then.
        if (intent != null) {
            showNotification(intent.getStringExtra("title"),
                    intent.getStringExtra("description"),
                    intent.getStringExtra("cid"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The id must parse as an int because it is the notification id for startForeground, notify
     * and cancel.
     */
    private void showNotification(String title, String messageBody, String id) {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);

        // Clearing the top bits with 0xfffffff keeps the cast non-negative, and the code shifts
        // with each millisecond.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name)+"5";
            String description = getString(R.string.app_name)+"5";
            int imp = NotificationManager.IMPORTANCE_LOW;

            notificationChannel = new NotificationChannel("channel5", name, imp);
            notificationChannel.setDescription(description);
        }
        notificationBuilder = new NotificationCompat.Builder(this, "channel5")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // startForeground needs the channel to exist from Android O; creating it again with the
        // same id keeps its first importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Month abbreviations are read in English regardless of device language; the default time
        // zone of the device applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        if (!TextUtils.isEmpty(messageBody)) {
            try {
                // A non-matching string throws ParseException to the catch, so no timer is
                // created.
                Date finalStrDate = simpleDateFormat.parse(messageBody);
                context = this;

                long differenceMilliSeconds = finalStrDate.getTime() - System.currentTimeMillis();


                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // parseInt throws on a null or non-numeric id before anything is added to
                        // the list.
                        startForeground(Integer.parseInt(id), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;

                    // The first onTick is only queued by start(), so the add finishes before any
                    // tick reads the list.
                    countDownTimers.add(new CountDownTimer(differenceMilliSeconds, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Example: 3,723,000 ms left gives 3,723 s, 62 min and 1 h, then 3 s,
                            // 2 min and 1 h, shown as "Match starts in 0d 1h 02m 03s".
                            int seconds = (int) (millisUntilFinished / 1000);
                            int minutes = seconds / 60;
                            int hours = minutes / 60;
                            int days = hours / 24;
                            seconds = seconds % 60;
                            minutes = minutes % 60;
                            hours = hours % 24;

                            String text = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes, seconds);

                            if (builder != null) {
                                builder.setContentText(text);
                                notificationManager.notify(Integer.parseInt(id), builder.build());
                            }
                            // This fires only on the tick whose remaining time truncates to
                            // exactly 0d 0h 10m 00s.
                            if (days == 0 && minutes == 10 && hours == 0 && seconds == 0) {
                                // playSound adds a timer only from Android Q on and only while the
                                // match time is ahead; otherwise this timer carries on.
                                int running = countDownTimers.size();
                                playSound(id, title, messageBody);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Leaving out endCountdown keeps the alarm notification under
                                    // this id in place and skips the stop check while the new
                                    // timer runs.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }
                            // After the match time, this countdown ends, as it does in onFinish.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, id);
                            }
                        }

                        public void onFinish() {
                            endCountdown(this, id);
                        }

                    }.start());
                }
            } catch (Exception e) {
                // Both a bad date and a bad id end here with no timer added.
                e.printStackTrace();
            }

        }
        // With no countdown running, nothing is left for the service to do.
        if (countDownTimers.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * Below Android Q it opens AlarmActivity with NEW_TASK, required from a Service; from Q, where
     * background activity starts are restricted, it relies on the full-screen notification from
     * backgroundMessageReceived. Any exception is printed and swallowed.
     */
    private void playSound(String cid, String title, String description) {
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
            // A null return from MediaPlayer.create makes start throw into the catch.
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();

            Intent intent = new Intent(context, AlarmActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid);
            intent.putExtra("title", title);
            intent.putExtra("description", description);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startActivity(intent);
            } else {
                // Drops the countdown notification from the foreground before
                // backgroundMessageReceived may call startForeground again with the same cid.
                stopForeground(true);
                backgroundMessageReceived(title, description, cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a second countdown for the cid on a high-importance channel with a full-screen
     * AlarmActivity intent; its ticks update text and end the timer but never replay the alarm. It
     * does not stop the service if no timer starts.
     */
    public void backgroundMessageReceived(String title, String description, String cid) {

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name11 = getString(R.string.app_name) + "15";
            String description11 = getString(R.string.app_name) + "15";
            int imp11 = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            // NotificationService4 creates "channel11" too, under a different name; re-creating a
            // channel only changes its name and description, and high importance is what lets the
            // full-screen intent appear.
            notificationChannel = new NotificationChannel("channel11", name11, imp11);
            notificationChannel.setDescription(description11);
        }
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent fullScreenIntent = new Intent(this, AlarmActivity.class);
        fullScreenIntent.putExtra("id", cid);
        fullScreenIntent.putExtra("title", title);
        fullScreenIntent.putExtra("description", description);
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, requestCode,
                fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With setOnlyAlertOnce the once-per-second notify calls don't alert again; the date shown
        // as text is replaced at the first tick.
        notificationBuilder = new NotificationCompat.Builder(this, "channel11")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        if (!TextUtils.isEmpty(description)) {
            try {
                // Parses the same description that showNotification parsed, passed through
                // playSound.
                Date finalStrDate = simpleDateFormat.parse(description);
                context = this;

                long differenceMilliSeconds = finalStrDate.getTime() - System.currentTimeMillis();


                // A match time already reached adds no timer, so the calling tick does not cancel
                // its own.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;

                    countDownTimers.add(new CountDownTimer(differenceMilliSeconds, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // At 600,000 ms left the text reads "Match starts in 0d 0h 10m 00s".
                            int seconds = (int) (millisUntilFinished / 1000);
                            int minutes = seconds / 60;
                            int hours = minutes / 60;
                            int days = hours / 24;
                            seconds = seconds % 60;
                            minutes = minutes % 60;
                            hours = hours % 24;
                            String text = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes, seconds);
                            if (builder != null) {
                                builder.setContentText(text);
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, cid);
                            }
                        }

                        public void onFinish() {
                            endCountdown(this, cid);
                        }

                    }.start());
                }
            } catch (Exception e) {
                // A failed parse leaves the list as it was, and the caller's timer keeps running.
                e.printStackTrace();
            }

        }
    }


    /**
     * Ends one countdown and removes its notification. The service stops with its last countdown.
     */
    private void endCountdown(CountDownTimer countDownTimer, String cid) {
        // After cancel no further onTick or onFinish arrives for this timer, even when called from
        // its own callback.
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Runs on the main thread like the timer callbacks; stopping the sound leaves every countdown
     * running.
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
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every timer still in the list is cancelled so none posts after destruction.
        EventBus.getDefault().unregister(this);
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
        // Registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
