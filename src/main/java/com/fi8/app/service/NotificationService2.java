/*
 * Runs a start-only foreground service that turns each non-null start request into a live
 * countdown notification toward a match time written in the description extra. onStartCommand
 * passes the extras to showNotification, which parses the time, goes foreground under the numeric
 * cid and adds one CountDownTimer per request to countDownTimers. Each tick rewrites the
 * notification text. At exactly ten minutes left, playSound starts the alarm tone and either opens
 * AlarmActivity or, from Android Q, hands over to backgroundMessageReceived for a full-screen
 * alarm notification with its own countdown. endCountdown drops a finished timer and stops the
 * service once the list is empty, and a StopPlayerEvent on EventBus silences the tone.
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

import androidx.annotation.Nullable;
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

/**
 * One instance serves every start request; the requests share the fields below, and each future
 * time adds its own timer to countDownTimers.
 */
public class NotificationService2 extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel2";
    /**
     * Reassigned on every showNotification and backgroundMessageReceived call, so tick callbacks
     * and endCountdown read whichever value was set last.
     */
    NotificationManager notificationManager ;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Set to the service itself just before a countdown starts; playSound uses it for the player
     * and the AlarmActivity intent, and is only reached from a tick after that assignment.
     */
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can receive a null intent; it carries no countdown and is
        // skipped.
        if(intent != null) {
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            // cid must hold a decimal integer, since Integer.parseInt turns it into the
            // notification id.
            String cid = intent.getStringExtra("cid");
            showNotification(title, description, cid);
        }
        // The base implementation normally returns START_STICKY, so the system may recreate the
        // service after killing it, with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * At most one alarm tone is held at a time, because playSound releases the previous player
     * before creating another.
     */
    MediaPlayer mPlayer = null;
    /**
     * One entry per live countdown; whether this list is empty decides when the service stops.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Builds the tap target and a low-importance countdown notification, then starts a per-second
     * timer only when description parses to a future time; otherwise no timer is added and the
     * service stops at the end.
     */
    private void showNotification(String title, String description, String cid) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);
        // Masking with 0xfffffff keeps the low 28 bits of the clock, giving a non-negative request
        // code that changes between calls, so each PendingIntent keeps its own id extra instead of
        // updating an earlier one.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = null;
        String NOTIFICATION_CHANNEL_ID = "channel2";
        // Channels exist only from Android O; below it the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = getString(R.string.app_name) + "2";
            String channelDescription = getString(R.string.app_name) + "2";

            // Low importance keeps the per-second updates silent.
            int importance = NotificationManager.IMPORTANCE_LOW;

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(channelDescription);

        }

        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Re-creating an existing channel only updates its name and description and keeps the
        // user's importance, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // parse reads from the start of description in the device's default time zone with English
        // month names, and throws ParseException, caught below, when the text does not fit, so no
        // countdown starts.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        if (!TextUtils.isEmpty(description)) {
            try {
                final Date finalStrDate = sdf.parse(description);
                context = this;
                // This is the timer's total length, and it is positive only inside the check
                // below.
                long differenceInMS = finalStrDate.getTime() - System.currentTimeMillis();

                // A time already past adds no timer, so the emptiness check at the end stops the
                // service.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // A non-numeric cid throws here and lands in the catch before any timer is
                        // added.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;
                    // Ticks every 1000 ms on the main thread, the same thread that runs
                    // onMessageEvent, so mPlayer is never touched concurrently.
                    countDownTimers.add(new CountDownTimer(differenceInMS, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // The remainder is truncated to whole seconds and split into units:
                            // 93784000 ms gives x = 93784, seconds 4, then x = 1563, minutes 3,
                            // then x = 26, hours 2 and days 1, shown as "Match starts in 1d 2h 03m
                            // 04s".
                            int x = (int) (millisUntilFinished / 1000);
                            int seconds = x % 60;
                            x /= 60;
                            int minutes = x % 60;
                            x /= 60;
                            int hours = x % 24;
                            int days = x / 24;
                            String notificationData = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes, seconds);

                            // Each countdown posts its own builder, so a later start can't
                            // retitle it.
                            if(builder != null){
                                builder.setContentText(notificationData) ;
                                // Reposting under the same id replaces the foreground notification
                                // in place instead of adding a new one.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Only a truncated remainder of exactly 600 seconds matches, that is
                            // millisUntilFinished from 600000 to 600999, so the alarm fires on the
                            // tick that lands in that window.
                            if(days == 0 && minutes == 10 && hours == 0 && seconds == 0){
                                //show activity
                                int running = countDownTimers.size();
                                playSound(cid, title, description);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Cancelling and removing only this timer, rather than calling
                                    // endCountdown, keeps the id's notification posted for the
                                    // replacement.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }

                            // Ending is driven by the wall clock against the parsed time.
                            // endCountdown also removes the notification.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, cid);
                            }
                        }

                        // Called when the full duration runs out, for timers not already ended
                        // from onTick.
                        public void onFinish() {
                            endCountdown(this, cid);
                        }

                    }.start());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no countdown running, nothing is left for the service to do.
        if (countDownTimers.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * Starts the tone and brings up the alarm screen; any exception, such as MediaPlayer.create
     * returning null, is logged and skips the remaining steps.
     */
    private void playSound(String cid, String title, String description){
        try{
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();
            Intent intent = new Intent(context, AlarmActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            // Android Q restricts activity starts from the background, so from Q the screen is
            // offered through a full-screen notification instead.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                startActivity(intent);
            }else{
                // Passing true removes the countdown notification before the alarm notification
                // takes the same id.
                stopForeground(true);
                backgroundMessageReceived(title, description, cid) ;
            }

        }catch (Exception e){
            Log.e("playSound: ", "HomeActivity");
            e.printStackTrace();
        }
    }

    /**
     * Posts a high-importance alarm notification whose full-screen intent opens AlarmActivity,
     * then runs its own countdown to the same time on the same id; it has no ten-minute check, so
     * the tone is not started again, and it never calls stopSelf itself.
     */
    public void backgroundMessageReceived(String title, String description, String cid){
        String NOTIFICATION_CHANNEL_ID = "channel12";

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = getString(R.string.app_name) + "12";
            String channelDescription = getString(R.string.app_name) + "12";

            // High importance on its own channel lets the alarm appear as a heads-up or
            // full-screen alert, while the countdown channel stays low.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(channelDescription);

        }

        // The same 28-bit masking as in showNotification gives each full-screen PendingIntent its
        // own request code.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent intent = new Intent(this, AlarmActivity.class);
        intent.putExtra("id", cid);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce keeps the per-second reposts below from alerting again after the first
        // post on this id.
        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(pendingIntent, true);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        if (!TextUtils.isEmpty(description)) {
            try {
                final Date finalStrDate = sdf.parse(description);
                context = this;
                long differenceInMS = finalStrDate.getTime() - System.currentTimeMillis();

                // When the time has already passed, no timer is added, the list size stays the
                // same, and the caller's timer keeps running.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // Goes foreground again after playSound's stopForeground, now with the
                        // alarm notification under id cid.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;
                    // This timer keeps the alarm notification's text current and ends it, along
                    // with the service if it is the last timer, through endCountdown.
                    countDownTimers.add(new CountDownTimer(differenceInMS, 1000) {
                        public void onTick(long millisUntilFinished) {
                            int x = (int) (millisUntilFinished / 1000);
                            int seconds = x % 60;
                            x /= 60;
                            int minutes = x % 60;
                            x /= 60;
                            int hours = x % 24;
                            int days = x / 24;
                            String notificationData = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes, seconds);

                            if(builder != null){
                                builder.setContentText(notificationData) ;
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
                e.printStackTrace();
            }
        }

    }

    /**
     * Ends one countdown and removes its notification. The service stops with its last countdown.
     */
    private void endCountdown(CountDownTimer countDownTimer, String cid) {
        // Cancelling first stops further ticks even when this is called from inside onTick.
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        // Removes whatever notification was last posted under this id, whichever builder posted
        // it.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // Passing true also drops the foreground notification before the service stops.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * ThreadMode.MAIN delivers StopPlayerEvent on the main thread, the same thread as the timers;
     * an exception from stop or release is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayerEvent stopPlayerEvent) {
        if (mPlayer != null) {
            try {
                mPlayer.stop() ;
                mPlayer.release() ;
            }catch (Exception e){
                e.printStackTrace() ;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first, then cancels every remaining timer so no tick posts after the service
        // is gone, and releases the player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }
}
