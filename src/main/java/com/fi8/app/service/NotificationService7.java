/*
 * Counts down to a match time in a foreground notification on channel7 and raises an alarm with
 * ten minutes left. onStartCommand hands the title, description and cid extras to
 * showNotification. It parses the description as a date, makes the service foreground under cid as
 * the notification id, and starts a one-second CountDownTimer listed in countDownTimers. At the
 * ten-minute tick, playSound plays the alarm clip and either opens AlarmActivity (before Q) or,
 * from Q, calls backgroundMessageReceived to post a full-screen alarm notification with its own
 * countdown. endCountdown drops timers as they finish and stops the service after the last, and a
 * StopPlayerEvent from EventBus stops the clip.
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

public class NotificationService7 extends Service {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Replaced on every build. Each countdown keeps its own final copy, so replacing this field
     * does not move an older countdown onto a new notification.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Re-fetched on every build and read by the ticks and endCountdown; a timer exists only after
     * a build, so it is set by then.
     */
    NotificationManager notificationManager;
    /**
     * Assigned the service just before a countdown starts; playSound uses it for the player and
     * the AlarmActivity intent.
     */
    Context context;

    /**
     * The one alarm clip in use; playSound releases the previous clip before making another.
     */
    MediaPlayer mPlayer=null;
    /**
     * Running countdowns; the service is stopped only once this is empty.
     */
    List<CountDownTimer> countDownTimers = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // After the system restarts a killed service the intent can be null, and nothing starts.
        if (intent!=null) {
            String title=intent.getStringExtra("title");
            String description=intent.getStringExtra("description");
            String cid=intent.getStringExtra("cid");
            showNotification(title,description,cid);
        }
        // The base Service result requests a restart after the service is killed, the source of a
        // null intent above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts a countdown for cid. messageBody must parse as a date with the pattern below and cid
     * must be a decimal integer, as it is the notification id; otherwise no timer is added.
     */
    private void showNotification(String title, String messageBody, String cid) {
        NotificationChannel notificationChannel = null;

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", cid);
        // The low 28 bits of the clock give a request code in 0 to 268,435,455. Calls in different
        // milliseconds therefore get separate pending intents, each keeping its own id extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel object exists only from O; older versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "7";
            String Description = getString(R.string.app_name) + "7";
            // Low importance keeps the updates each second from making sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            notificationChannel = new NotificationChannel("channel7", name, importance);
            notificationChannel.setDescription(Description);
        }

        // Shows the raw date text until the first tick writes the remaining time.
        notificationBuilder = new NotificationCompat.Builder(this, "channel7")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                // Re-creating an existing channel does not fail, so this runs on every call.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Wants a day, an English short month name, a year and a 24-hour time, taken in the
        // device's time zone. Locale.ENGLISH makes month names parse regardless of device
        // language, and text that does not match throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(messageBody)) {
            try {
                Date finalStrDate = sdf.parse(messageBody);
                context=this;

                // Example: a target two hours ahead gives 7,200,000 ms, so the timer lasts two
                // hours and the alarm check fires after 110 minutes.
                long timeDifference = finalStrDate.getTime() - System.currentTimeMillis();
                // A target that is not in the future starts nothing; the service stops below
                // unless another countdown runs.
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        Notification notification=notificationBuilder.build();
                        // Using cid as the foreground id lets every tick replace this notification
                        // through notify. A cid that is not a number throws before any timer
                        // exists.
                        startForeground(Integer.parseInt(cid), notification);
                    }
                    // Copied so later replacements of notificationBuilder leave this countdown's
                    // builder alone.
                    final NotificationCompat.Builder builder = notificationBuilder;
                    // Ticks roughly every 1000 ms until timeDifference has passed, then onFinish
                    // runs.
                    CountDownTimer cdt = new CountDownTimer(timeDifference, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // For 7,200,000 ms left this yields 2h 00m 00s. Whole days are counted
                            // separately, so the % 24 drops them from the hours.
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                            int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));

                            String texts = "Match starts in " + days + "d " + String.format("%dh %02dm %02ds", hours, minutes,
                                    seconds);

                            if (builder != null) {
                                builder.setContentText(texts);
                                // Same id as the foreground notification, so its text changes in
                                // place.
                                notificationManager.notify(Integer.parseInt(cid), builder.build());
                            }

                            // Matches only with 600,000 to 600,999 ms remaining, which truncates
                            // to 0d 0h 10m 00s.
                            if (days == 0 && minutes == 10 && hours == 0 && seconds == 0) {
                                // Counting timers first lets the check below tell whether
                                // backgroundMessageReceived started one.
                                int running = countDownTimers.size();
                                playSound(cid,title,messageBody);
                                // From Q the alarm notification's own countdown takes over this id.
                                if (countDownTimers.size() > running) {
                                    // Cancelled here rather than through endCountdown, which would
                                    // remove notification cid, now the alarm, and might stop the
                                    // service. Without a new timer this countdown keeps going.
                                    cancel();
                                    countDownTimers.remove(this);
                                }
                            }

                            // Once the date has passed, this countdown ends.
                            if (System.currentTimeMillis() > finalStrDate.getTime()) {
                                // Handles a tick arriving after the target time but before
                                // onFinish.
                                endCountdown(this, cid);
                            }
                        }

                        // Called when timeDifference has run out.
                        public void onFinish() {
                            endCountdown(this, cid);
                        }
                    };
                    // Start the countdown
                    cdt.start();
                    // Listed only after start succeeds; an exception above leaves the list as it
                    // was.
                    countDownTimers.add(cdt);
                }
            } catch (Exception e) {
                // Catches a date that will not parse and a cid that is not a number; no countdown
                // starts.
                e.printStackTrace();
            }
        }
        // With no countdown running, nothing is left for the service to do.
        if (countDownTimers.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * Starts the alarm clip, then shows the alarm: before Q by opening AlarmActivity, from Q
     * through backgroundMessageReceived, which also starts a replacement countdown.
     */
    private void playSound(String cid, String title, String messageBody){
        try {
            if (mPlayer != null) {
                // Releases the earlier clip before the field points to a new one.
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(context, R.raw.alarm_clock);
            mPlayer.start();
            Intent intent = new Intent(context, AlarmActivity.class);
            // Starting an activity from a service context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", cid);
            intent.putExtra("title", title);
            intent.putExtra("description", messageBody);

            // From Q, background apps may not open activities at will, so the alarm goes through a
            // full-screen notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                startActivity(intent);
            } else {
                // Removes the quiet countdown notification before the alarm is posted under the
                // same id.
                stopForeground(true);
                backgroundMessageReceived(title,messageBody,cid);
            }
        }catch (Exception e){
            // Logs and carries on; the calling countdown stays active since no timer was added.
            Log.e("playSound: ","HomeActivity");
            e.printStackTrace();
        }
    }

    /**
     * Builds the high-importance alarm notification that opens AlarmActivity with the same extras.
     * It then restarts the countdown under cid.
     */
    public void backgroundMessageReceived(String title, String body, String cid) {
        // NotificationService6 also posts its alarms on this channel id.
        String channelId = "channel11";
        NotificationChannel notificationChannel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "17";
            String Description = getString(R.string.app_name) + "17";
            // High importance is what lets the alarm alert and use its full-screen intent.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(Description);

        }

        // Same 28-bit mask as in showNotification, so the request code stays non-negative.
        int intentId = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent bgIntent = new Intent(this, AlarmActivity.class);
        bgIntent.putExtra("id", cid);
        bgIntent.putExtra("title", title);
        bgIntent.putExtra("description", body);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intentId,
                bgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce keeps the per-second updates to one alert; true in setFullScreenIntent
        // marks it high priority.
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
        // Same parsing as showNotification; ten minutes before the target the date is still ahead,
        // so a timer starts.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        if (!TextUtils.isEmpty(body)) {
            try {
                Date finalStrDate = sdf.parse(body);
                context=this;

                long timeDifference = finalStrDate.getTime() - System.currentTimeMillis();
                if (System.currentTimeMillis() < finalStrDate.getTime()) {
                    if (notificationManager != null) {
                        Notification notification=notificationBuilder.build();
                        // The service is foreground again under cid, now showing the alarm
                        // notification.
                        startForeground(Integer.parseInt(cid), notification);
                    }
                    final NotificationCompat.Builder builder = notificationBuilder;
                    // Without an alarm check this countdown never calls playSound, so the clip
                    // plays once.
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
                    // The longer list is what the calling tick in showNotification looks for
                    // before it stands down.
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
        // Cancels whatever notification currently holds id cid.
        notificationManager.cancel(Integer.parseInt(cid));
        if (countDownTimers.isEmpty()) {
            // The service leaves the foreground and stops only with its last countdown.
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Runs on the main thread and stops the alarm clip when a StopPlayerEvent is posted.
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
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        // Ensures no tick posts a notification once the service is destroyed.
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
        // EventBus throws when the same object registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public NotificationService7() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }


}
