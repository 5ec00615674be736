/*
 * Counts down to a match time in a foreground notification, rewriting its text each second, and
 * sounds an alarm when ten minutes remain. onStartCommand passes the title, description and cid
 * extras to showNotification. It parses the description as a date, puts the service in the
 * foreground under cid as the notification id, and starts a CountDownTimer kept in
 * countDownTimers. At the ten-minute mark, playSound starts the alarm clip and either opens
 * AlarmActivity (before Q) or calls backgroundMessageReceived, which posts a full-screen alarm
 * notification with a fresh countdown. endCountdown removes finished timers and stops the service
 * after the last one, while a StopPlayerEvent received through EventBus stops the clip.
 */
package com.fi8.app.service;

import android.app.Notification;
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

public class NotificationService6 extends Service {


    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Rebuilt by each showNotification and backgroundMessageReceived call. A countdown copies it
     * into a final local when it starts, so a later rebuild does not change which builder an older
     * countdown updates.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Fetched again on every build. The ticks and endCountdown read this field, which is set
     * because a timer is only created after a build.
     */
    NotificationManager notificationManager;
    /**
     * Set to the service itself just before a countdown starts; playSound needs it to create the
     * player and the AlarmActivity intent.
     */
    Context context;

    /**
     * Holds the current alarm clip; playSound releases any earlier one before creating the next.
     */
    MediaPlayer mPlayer=null;
    /**
     * Every countdown still running; the service stops only when this becomes empty.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart by the system can deliver a null intent; then no countdown starts.
        if (intent!=null) {
            String title=intent.getStringExtra("title");
            String description=intent.getStringExtra("description");
            String cid=intent.getStringExtra("cid");
            showNotification(title,description,cid);
        }
        // The base Service result asks the system to restart the service if it is killed, which is
        // how a null intent can arrive above.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Starts one countdown for cid. messageBody must be a date in the pattern below and cid a
     * decimal integer, since it becomes the notification id; otherwise no timer is added.
     */
    private void showNotification(String title, String messageBody, String cid) {
        NotificationChannel notificationChannel = null;

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);
        // Masking to the low 28 bits before the cast keeps the request code within 0 to
        // 268,435,455. Calls made in different milliseconds get different codes, so an earlier
        // pending intent and its id extra are not overwritten.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from O; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "6";
            String Description = getString(R.string.app_name) + "6";
            // Low importance keeps the once-a-second updates silent.
            int importance = NotificationManager.IMPORTANCE_LOW;
            notificationChannel = new NotificationChannel("channel6", name, importance);
            notificationChannel.setDescription(Description);
        }
        // The raw date string is the text until the first tick replaces it with the time left.
        notificationBuilder = new NotificationCompat.Builder(this, "channel6")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                // Creating a channel that already exists does not fail, so every call can repeat
                // this.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Expects a day, an English short month name, a year and a 24-hour time, read in the
        // device's time zone. Locale.ENGLISH lets the month parse in any device language, and a
        // mismatch throws ParseException, caught below.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(messageBody)) {
            try {
                Date finalStrDate = sdf.parse(messageBody);
                context=this;

                // Example: a target 90 minutes ahead gives 5,400,000 ms, so the timer runs 90
                // minutes and the alarm check below fires after 80 of them.
                long timeDifference = finalStrDate.getTime() - System.currentTimeMillis();
                // A date now or in the past starts nothing, so the service stops below unless
                // another countdown is live.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        Notification notification=notificationBuilder.build();
                        // cid becomes the foreground notification id, so each tick's notify under
                        // the same id replaces this notification. A non-numeric cid throws here
                        // and no timer is added.
                        startForeground(Integer.parseInt(cid), notification);
                    }
                    // Captured so this countdown keeps updating its own builder after
                    // notificationBuilder is replaced.
                    final NotificationCompat.Builder builder = notificationBuilder;
                    // Ticks about once a second until timeDifference has elapsed, then calls
                    // onFinish.
                    CountDownTimer cdt = new CountDownTimer(timeDifference, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Example: 93,784,000 ms left is 26h 3m 4s, shown as days 1, hours 2,
                            // minutes 03, seconds 04.
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));

                            String texts = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes,
                                    seconds);

                            if (builder != null) {
                                builder.setContentText(texts);
                                // Notifying under the foreground id updates the shown notification
                                // in place.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Only a tick with 600,000 to 600,999 ms left matches, which truncates
                            // to 0d 0h 10m 00s.
                            if (days == 0 && minutes == 10 && hours == 0 && seconds == 0) {
                                // The count before playSound shows whether
                                // backgroundMessageReceived added a new timer.
                                int running = countDownTimers.size();
                                playSound(cid,title,messageBody);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Cancelling directly instead of through endCountdown keeps
                                    // notification cid, now the alarm notification, on screen and
                                    // the service running. Before Q, or when no timer was added,
                                    // this countdown carries on.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }

                            // After the date passes, this countdown ends.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                // Covers a tick that arrives after the target time, before
                                // onFinish.
                                endCountdown(this, cid);
                            }
                        }

                        // Runs when timeDifference has elapsed.
                        public void onFinish() {
                            endCountdown(this, cid);
                        }
                    };
                    // Start the countdown
                    cdt.start();
                    // Added only after a successful start, so a failure above leaves the list
                    // unchanged.
                    countDownTimers.add(cdt);
                }
            } catch (Exception e) {
                // Parse errors and a non-numeric cid end up here, and no countdown starts.
                e.printStackTrace();
            }
        }
        // With no countdown running, nothing is left for the service to do.
        if (countDownTimers.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * Plays the alarm clip and shows the alarm: before Q by opening AlarmActivity, from Q through
     * backgroundMessageReceived, which starts a replacement countdown.
     */
    private void playSound(String cid, String title, String messageBody){
        try {
            if (mPlayer != null) {
                // Frees the earlier clip before the field is overwritten.
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();
            Intent intent = new Intent(context, AlarmActivity.class);
            // A service has no activity task, so NEW_TASK is needed to start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid);
            intent.putExtra("title", title);
            intent.putExtra("description", messageBody);

            // From Q, background apps are restricted from opening activities, so a full-screen
            // notification is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startActivity(intent);
            } else {
                // Drops the low-importance countdown notification before the alarm one is posted
                // under the same id.
                stopForeground(true);
                backgroundMessageReceived(title,messageBody,cid);
            }
        }catch (Exception e){
            // Failures are only logged; the calling countdown keeps running because no timer was
            // added.
            e.printStackTrace();
        }
    }

    /**
     * Posts a high-importance alarm notification whose full-screen intent opens AlarmActivity. It
     * then keeps counting down to the same date under cid.
     */
    public void backgroundMessageReceived(String title, String body, String cid) {
        // NotificationService7 uses this same channel id, so both alarms share one channel.
        String channelId = "channel11";
        NotificationChannel notificationChannel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "16";
            String Description = getString(R.string.app_name) + "16";
            // High importance lets the alarm alert and show its full-screen intent.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(Description);

        }

        // Same 28-bit mask as in showNotification, giving a non-negative request code.
        int intentId = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent bgIntent = new Intent(this, AlarmActivity.class);
        bgIntent.putExtra("id", cid);
        bgIntent.putExtra("title", title);
        bgIntent.putExtra("description", body);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intentId,
                bgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce makes the per-second updates under the same id alert only on the first
        // post; true in setFullScreenIntent marks it high priority.
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true).setOngoing(false).setOnlyAlertOnce(true)
                .setFullScreenIntent(pendingIntent, true);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Same date rules as showNotification. With ten minutes left the date still lies ahead, so
        // a new timer starts.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(body)) {
            try {
                Date finalStrDate = sdf.parse(body);
                context=this;

                long timeDifference = finalStrDate.getTime() - System.currentTimeMillis();
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        Notification notification=notificationBuilder.build();
                        // Foreground again under cid, now with the alarm notification.
                        startForeground(Integer.parseInt(cid), notification);
                    }
                    final NotificationCompat.Builder builder = notificationBuilder;
                    // This countdown has no alarm check, so the clip plays once per countdown.
                    CountDownTimer cdt = new CountDownTimer(timeDifference, 1000) {

                        public void onTick(long millisUntilFinished) {
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));

                            String texts = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes,
                                    seconds);

                            if (builder != null) {
                                builder.setContentText(texts);
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                endCountdown(this, cid);
                            }
                        }

                        public void onFinish() {
                            endCountdown(this, cid);
                        }
                    };
                    // Start the countdown
                    cdt.start();
                    // This growth of the list is what the calling tick in showNotification checks
                    // before stepping aside.
                    countDownTimers.add(cdt);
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
        countDownTimer.cancel();
        countDownTimers.remove(countDownTimer);
        // Removes whichever notification currently uses id cid.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // Only the last countdown takes the service out of the foreground and stops it.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Delivered on the main thread; stops the alarm clip when a StopPlayerEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayerEvent getStopPlayer){
        if (mPlayer !=null){
            try {
                mPlayer.stop();
                mPlayer.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Stops further ticks from posting notifications after the service is gone.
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
        // EventBus throws if an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public NotificationService6() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }


}
