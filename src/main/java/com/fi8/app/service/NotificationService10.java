/*
 * Keeps a live "Match starts in" countdown notification for each requested match time and raises
 * an alarm ten minutes before it. A start intent supplies the title, a description holding the
 * match time and a numeric cid that becomes the notification id. showNotification starts the
 * service in the foreground and a CountDownTimer that rewrites the text every second. At ten
 * minutes playSound plays a clip and, on Q and later, backgroundMessageReceived replaces the
 * countdown with a full-screen alarm notification that keeps counting. Timers live in
 * countDownTimers, and emptying it stops the service.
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

public class NotificationService10 extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Fetched again on every call; all timers post and cancel through whichever instance is
     * current.
     */
    NotificationManager notificationManager;
    /**
     * Assigned only after a description parses, before any timer that could call playSound exists.
     */
    Context context;
    /**
     * Each call installs a new builder here; timers hold on to the builder they started with.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * The single alarm player; a new alarm releases the old one.
     */
    MediaPlayer mPlayer = null;
    /**
     * Running countdowns from all start requests; the service stops when none are left.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent posts nothing.
        if (intent != null) {
            showNotification(intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("cid"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts a countdown to the time parsed from messageBody when that time is still ahead, with
     * cid as both the foreground and countdown notification id. When parsing fails, cid isn't a
     * number or the time has passed, no timer is added and the service stops unless others are
     * still running.
     */
    private void showNotification(String title, String messageBody, final String cid) {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);
        // Masking to 28 bits keeps the request code non-negative, and the changing clock keeps
        // each pending intent separate under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "10";// The user-visible name of the channel.
            String description = getString(R.string.app_name) + "10";
            // Low importance so the per-second updates stay silent.
            mChannel = new NotificationChannel("channel10", name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(description);//Description
        }
        notificationBuilder = new NotificationCompat.Builder(NotificationService10.this, "channel10")
                .setSmallIcon(R.drawable.ic_stat_name) //a resource for your custom small icon
                .setContentTitle(title) //the "title" value you sent in your notification
                .setContentText(messageBody) //ditto
                .setAutoCancel(true)  //dismisses the notification on click
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        // Description is read as day, English month abbreviation, year and 24-hour time; the fixed
        // locale keeps month names parsing on any device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(messageBody)) {
            try {
                final Date finalStrDate = sdf.parse(messageBody);
                context = NotificationService10.this;
                // Example: a match 2 hours ahead gives 7,200,000 ms of countdown.
                long timeInMillis = finalStrDate.getTime() - System.currentTimeMillis();

                if (System.currentTimeMillis() < finalStrDate.getTime()) {

                    if (notificationManager != null) {
                        // Integer.parseInt throws on a non-numeric cid, reaching the catch before
                        // a timer is created.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;

                    // The timer is added already started, since start() returns it.
                    countDownTimers.add(new CountDownTimer(timeInMillis, 1000) { // adjust the milli seconds here

                        public void onTick(long millisUntilFinished) {

                            // Example: 3,725,000 ms gives 3725 s, shown as 0d 1h 02m 05s.
                            int allSeconds = (int) (millisUntilFinished / 1000);
                            int seconds = allSeconds % 60;
                            int minutes = allSeconds / 60 % 60;
                            int hours = (allSeconds / (60 * 60)) % 24;
                            int days = allSeconds / (60 * 60 * 24);

                            String time = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes, seconds);

                            if (builder != null) {
                                builder.setContentText(time);
                                // Same id as the foreground notification, so the text is replaced
                                // rather than stacked.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Ring the alarm exactly ten minutes before the match
                            if (days == 0 && minutes == 10 && hours == 0 && seconds == 0) {
                                // Only a countdown started by backgroundMessageReceived makes the
                                // list grow, so the size before playSound tells whether a
                                // hand-over happened.
                                int running = countDownTimers.size();
                                playSound(cid, title, messageBody);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // cancel() plus removal, not endCountdown, keeps the
                                    // notification id alive for the new countdown and the service
                                    // running.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }
                            // Once the target has passed, this countdown ends.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                // Catches ticks that land after the target before onFinish is
                                // called.
                                endCountdown(this, cid);
                            }
                        }

                        public void onFinish() {
                            // The full length has elapsed; endCountdown cleans up and may stop the
                            // service.
                            endCountdown(this, cid);
                        }
                    }.start());
                }
            } catch (Exception e) {
                // Errors are only printed; the empty-list check still follows.
                e.printStackTrace();
            }

        }
        // With no countdown running, nothing is left for the service to do.
        if (countDownTimers.isEmpty()) {
            // Earlier countdowns keep the service running even if this request added none.
            stopSelf();
        }
    }

    /**
     * Plays the alarm clip and shows the alarm, directly as AlarmActivity below Q or as a
     * full-screen notification from Q. Any failure, including a null player from
     * MediaPlayer.create, is logged and the countdown continues.
     */
    private void playSound(String cid, String title, String messageBody) {

        try {

            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();

            Intent newIntent = new Intent(context, AlarmActivity.class);
            // Needed to start an activity from a service, which has no task.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("id", cid);
            newIntent.putExtra("title", title);
            newIntent.putExtra("description", messageBody);


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startActivity(newIntent);
            } else {
                // Removes the countdown's foreground notification so the alarm notification can
                // take its place under the same id.
                stopForeground(true);
                backgroundMessageReceived(title, messageBody, cid);
            }

        } catch (Exception e) {
            Log.e("playSound: ", "HomeActivity");
            e.printStackTrace();
        }
    }

    /**
     * Posts a high-priority alarm-category notification whose full-screen intent opens
     * AlarmActivity, then runs a fresh countdown to the same match time under cid. It has no
     * ten-minute branch and doesn't stop the service when no countdown starts.
     */
    public void backgroundMessageReceived(final String title, final String messageBody, String cid) {

        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "15";// The user-visible name of the channel.
            String description = getString(R.string.app_name) + "15";
            // High importance must be set on the channel from O on; setPriority covers older
            // releases.
            mChannel = new NotificationChannel("channel11", name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(description);//Description
        }
        int reqCode = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent intent = new Intent(this, AlarmActivity.class);
        intent.putExtra("id", cid);
        intent.putExtra("title", title);
        intent.putExtra("description", messageBody);
        // Same 28-bit request code scheme as the countdown's pending intent.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, reqCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The countdown from showNotification hands its id over to this builder's own countdown.
        // setOnlyAlertOnce keeps the per-second updates from alerting again.
        notificationBuilder = new NotificationCompat.Builder(NotificationService10.this, "channel11")
                .setSmallIcon(R.drawable.ic_stat_name) //a resource for your custom small icon
                .setContentTitle(title) //the "title" value you sent in your notification
                .setContentText(messageBody) //ditto
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)  //dismisses the notification on click
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(messageBody)) {
            try {
                // The caller's description again, so this countdown ends at the same target.
                final Date finalStrDate = sdf.parse(messageBody);
                context = NotificationService10.this;
                long timeInMillis = finalStrDate.getTime() - System.currentTimeMillis();
                if (System.currentTimeMillis() < finalStrDate.getTime()) {

                    if (notificationManager != null) {
                        // Restarts the foreground under the id playSound just released.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;

                    // This countdown only updates text and ends at the target, so the alarm rings
                    // once.
                    countDownTimers.add(new CountDownTimer(timeInMillis, 1000) { // adjust the milli seconds here

                        public void onTick(long millisUntilFinished) {

                            // Example: 61,000 ms gives 61 s, shown as 0d 0h 01m 01s.
                            int allSeconds = (int) (millisUntilFinished / 1000);
                            int seconds = allSeconds % 60;
                            int minutes = allSeconds / 60 % 60;
                            int hours = (allSeconds / (60 * 60)) % 24;
                            int days = allSeconds / (60 * 60 * 24);

                            String time = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes, seconds);

                            if (builder != null) {
                                builder.setContentText(time);
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                // Ends this countdown once its target is behind.
                                endCountdown(this, cid);
                            }
                        }

                        public void onFinish() {
                            endCountdown(this, cid);
                        }
                    }.start());
                }
            } catch (Exception e) {
                // With no timer added, playSound's caller keeps its own countdown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends one countdown and removes its notification. The service stops with its last countdown.
     */
    private void endCountdown(CountDownTimer countDownTimer, String cid) {
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        // Cancelling is by id, so a different countdown sharing this cid brings the notification
        // back on its next tick.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // Drops the foreground notification before the service stops.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Delivered on the main thread, matching where the countdown callbacks run.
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
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Stops any countdowns still running so none ticks after destruction.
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
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only through intents; binding returns nothing.
        return null;
    }
}
