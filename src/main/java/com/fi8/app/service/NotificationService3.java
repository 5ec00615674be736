/*
 * Runs a start-only foreground service that shows a per-second countdown notification toward a
 * match time given as text in the description extra of each start request. onStartCommand forwards
 * the extras to showNotification, which parses the time, goes foreground under the numeric cid and
 * keeps one CountDownTimer per request in countDownTimers. When exactly ten minutes remain,
 * playSound starts the alarm tone and either opens AlarmActivity directly or, from Android Q,
 * calls backgroundMessageReceived, whose full-screen alarm notification runs a countdown of its
 * own on the same id. endCountdown retires a timer and stops the service after the last one, and a
 * StopPlayerEvent posted on EventBus stops the tone.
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
 * A single instance handles all start requests; they share the fields below, and each request with
 * a future time contributes one timer.
 */
public class NotificationService3 extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel3";
    /**
     * Overwritten by each showNotification and backgroundMessageReceived call, so ticks and
     * endCountdown use the latest value.
     */
    NotificationManager notificationManager ;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned to the service just before a timer starts; playSound, reachable only from a tick,
     * depends on it being set.
     */
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registering the same subscriber twice makes EventBus throw, so the check guards repeated
        // creation paths.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent, which holds no countdown and is ignored.
        if(intent != null) {
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            // cid has to parse as a decimal integer, because it is used as the notification id.
            String cid = intent.getStringExtra("cid");
            showNotification(title, description, cid);
        }
        // The default return is normally START_STICKY, letting the system recreate the service
        // after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * playSound releases any earlier player before making a new one, so only one tone is held.
     */
    MediaPlayer mPlayer = null;
    /**
     * Holds one timer per running countdown; the service stops when it becomes empty.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Posts a silent countdown notification and starts a per-second timer only if description
     * parses to a future time; with no timer in the list afterwards the service stops itself.
     */
    private void showNotification(String title, String description, String cid) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);
        // The 0xfffffff mask keeps the low 28 bits of the clock, a non-negative code that varies
        // per call, so FLAG_UPDATE_CURRENT does not overwrite the id extra of an earlier
        // PendingIntent.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = null;
        String NOTIFICATION_CHANNEL_ID = "channel3";
        // Notification channels exist only from Android O; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = getString(R.string.app_name) + "3";
            String channelDescription = getString(R.string.app_name) + "3";

            // Low importance prevents sound on each per-second update.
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

        // Creating a channel that already exists only refreshes its name and description, so
        // repeating it per start keeps the user's importance setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Parsing reads from the start of description using the default time zone and English
        // month names; text that does not fit throws ParseException into the catch, and no
        // countdown starts.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        if (!TextUtils.isEmpty(description)) {
            try {
                final Date finalStrDate = sdf.parse(description);
                context = this;
                // Used as the timer's total duration, and positive only within the check that
                // follows.
                long differenceInMS = finalStrDate.getTime() - System.currentTimeMillis();

                // A past time adds no timer, so the service stops at the end of the method.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // If cid is not numeric, parseInt throws here and the catch leaves the
                        // list unchanged.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;
                    // Ticks every 1000 ms on the main thread, as onMessageEvent does, so mPlayer
                    // is never used concurrently.
                    countDownTimers.add(new CountDownTimer(differenceInMS, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds remaining are split into units, for example 3723000 ms
                            // gives x = 3723, seconds 3, then x = 62, minutes 2, then x = 1, hours
                            // 1 and days 0, shown as "Match starts in 0d 1h 02m 03s".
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
                                // Using the same id replaces the existing foreground notification
                                // instead of stacking new ones.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // This matches only when the truncated remainder is exactly 600
                            // seconds, millisUntilFinished from 600000 to 600999, so the alarm
                            // fires on the tick in that window.
                            if(days == 0 && minutes == 10 && hours == 0 && seconds == 0){
                                //show activity
                                int running = countDownTimers.size();
                                playSound(cid, title, description);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Only this timer is cancelled and removed, not ended through
                                    // endCountdown, which would also cancel the notification now
                                    // owned by the replacement.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }

                            // The wall clock against the parsed time decides the end.
                            // endCountdown also removes the notification.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, cid);
                            }
                        }

                        // Runs when the timer's duration elapses, for timers not already ended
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
     * Plays the alarm tone and shows the alarm screen; an exception at any step, such as
     * MediaPlayer.create returning null, is printed and stops the remaining steps.
     */
    private void playSound(String cid, String title, String description){
        try{
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();
            Intent intent = new Intent(context, AlarmActivity.class);
            // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid) ;
            intent.putExtra("title", title) ;
            intent.putExtra("description", description) ;
            // Since Android Q, apps in the background are restricted from starting activities, so
            // the alarm is offered as a full-screen notification instead.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                startActivity(intent);
            }else{
                // true removes the countdown notification so the alarm notification can take over
                // the same id.
                stopForeground(true);
                backgroundMessageReceived(title, description, cid);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a high-importance alarm notification with a full-screen intent to AlarmActivity and
     * counts down to the same time under the same id; its timer has no ten-minute branch, so the
     * tone is not started twice, and this method does not stop the service.
     */
    public void backgroundMessageReceived(String title, String description, String cid){
        String NOTIFICATION_CHANNEL_ID = "channel11";

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = getString(R.string.app_name) + "13";
            String channelDescription = getString(R.string.app_name) + "13";

            // A separate high-importance channel allows heads-up and full-screen display while the
            // countdown channel stays silent.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(channelDescription);

        }

        // Masked the same way as in showNotification, giving each full-screen PendingIntent a
        // distinct request code.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);

        Intent intent = new Intent(this, AlarmActivity.class);
        intent.putExtra("id", cid);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce makes the per-second reposts alert only on the first post under this
        // id.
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

                // If the time is already past, no timer is added and the calling timer keeps
                // running, since the list does not grow.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        // Returns to the foreground after playSound's stopForeground, now showing
                        // the alarm notification under id cid.
                        startForeground(Integer.parseInt(cid), notificationBuilder.build());
                    }

                    final NotificationCompat.Builder builder = notificationBuilder;
                    // Updates the alarm notification's text each second and ends it, and the
                    // service when it is the last timer, through endCountdown.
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
        // Cancelling before anything else stops further ticks, even when called from onTick
        // itself.
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        // Clears whatever notification is currently posted under this id.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // true also removes the foreground notification before stopSelf.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, where the timers also run;
     * exceptions from stop or release are printed rather than propagated.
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
        // After unregistering, cancels every remaining timer so none posts after destruction, then
        // releases the player.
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
