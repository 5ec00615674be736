/*
 * Feeds push messages to MyFcmService and checks the resulting notifications, activities and
 * reminder services. It then runs NotificationService1 through NotificationService10 and
 * AlarmActivity on Robolectric's paused main looper, advancing its clock with idleFor. This
 * exposes the countdown texts, the alarm raised ten minutes before a match, the sound it plays,
 * and the services stopping. Match times use the dd MMM yyyy HH:mm form in UTC, the same form
 * JoinEvent's date uses.
 */
package com.fi8.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.fi8.app.activity.AlarmActivity;
import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.RequestActivity;
import com.fi8.app.service.NotificationService1;
import com.fi8.app.service.NotificationService2;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PushTest extends AppTestCase {

    /**
     * Millisecond lengths used to place match times relative to the current clock.
     */
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private Notification notification(int cid) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(cid);
    }

    /** A match time as the reminders take it; the clock is UTC, as on the build machines. */
    private static String matchTime(long millis) {
        // Changing the default zone as a side effect makes the app parse the string in the same
        // zone it was formatted in, so the match instant comes back exactly to the minute.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    @Test
    public void resultsNotificationOpensTheContest() {
        // Type 6 gives a notification titled Results whose tap opens HomeActivity with the contest
        // id from the message.
        push("type", "6", "id", "77");
        Notification results = notifications().get(0);
        assertEquals("Results", results.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(results.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("77", opened.getStringExtra("id"));

        // Type 10 also carries its own id, so the tap intent holds 88 rather than 77.
        push("type", "10", "id", "88");
        Intent second = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("88", second.getStringExtra("id"));
    }

    @Test
    public void teamRequestInTheBackgroundIsANotification() {
        // Reporting the app's process as cached puts the app in the background, so the request
        // becomes a notification instead of starting RequestActivity at once.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        push("type", "18", "mid", "11", "gid", "22", "name", "Riya", "title", "Riya wants to team up");
        assertNull(nextStartedActivity());
        Notification request = notifications().get(0);
        assertEquals("Request received", request.extras.getString(Notification.EXTRA_TITLE));
        // The request screen is attached as a full-screen intent carrying mid, gid and name from
        // the message.
        Intent opened = shadowOf(request.fullScreenIntent).getSavedIntent();
        assertEquals(RequestActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("mid"));
        assertEquals("22", opened.getStringExtra("gid"));
        assertEquals("Riya", opened.getStringExtra("name"));
    }

    @Test
    public void unknownTypeDoesNothing() {
        // An unrecognised type must neither notify nor start anything.
        push("type", "99", "title", "?");
        assertTrue(notifications().isEmpty());
        assertNull(nextStartedActivity());
    }

    @Test
    public void joinedMatchesStartTheRemindersInTurn() {
        // The test opens HomeActivity before pushing. Type 5 pushes then start reminder services
        // in turn: the first match goes to NotificationService1, the next to NotificationService2.
        Robolectric.buildActivity(HomeActivity.class).setup();
        push("type", "5", "name_of_contest", "Squad cup", "date_of_contest", "20 Dec 2026",
                "time_of_contest", "18:30", "contest_id", "77");
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService1.class.getName(), first.getComponent().getClassName());
        assertEquals("Fi8 Tournament", first.getStringExtra("title"));
        // The reminder gets the fixed title Fi8 Tournament, with date_of_contest and
        // time_of_contest joined by one space, the form matchTime produces.
        assertEquals("20 Dec 2026 18:30", first.getStringExtra("description"));
        assertEquals("77", first.getStringExtra("cid"));

        push("type", "5", "date_of_contest", "21 Dec 2026", "time_of_contest", "10:00", "contest_id", "78");
        assertEquals(NotificationService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reminderCountsDownThenRaisesTheAlarmWhichTheAlarmScreenStops() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer source reports a 60 s length, and each player created is collected so
        // the test can see whether the alarm sound started and was released.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        long now = System.currentTimeMillis();
        // Rounding now down to the minute and adding 12 puts the match between 11 and 12 minutes
        // ahead. For example, at 10:00:40 the match is at 10:12:00, 11 min 20 s away.
        long match = (now / MINUTE + 12) * MINUTE;
        String time = matchTime(match);
        Intent start = new Intent(app, NotificationService1.class)
                .putExtra("title", "Fi8 Tournament").putExtra("description", time).putExtra("cid", "77");
        // startCommand(0, 1) delivers the intent with start id 1. The service posts its countdown
        // on the main looper, which the test then advances by hand.
        NotificationService1 service = Robolectric.buildService(NotificationService1.class, start).create().startCommand(0, 1).get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification countdown = notification(77);
        assertTrue(countdown.extras.getString(Notification.EXTRA_TEXT).startsWith("Match starts in 0d 0h 1"));
        assertTrue(players.isEmpty());

        // Advancing to one second past ten minutes before the match reaches the alarm point.
        // Notification 77 gains a full-screen AlarmActivity intent, and one player starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(match - 10 * MINUTE - now + 1000));
        Notification alarm = notification(77);
        Intent alarmScreen = shadowOf(alarm.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), alarmScreen.getComponent().getClassName());
        assertEquals("77", alarmScreen.getStringExtra("id"));
        assertEquals(time, alarmScreen.getStringExtra("description"));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // Destroying the alarm screen releases the player, which the END state shows.
        Robolectric.buildActivity(AlarmActivity.class, alarmScreen).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Running past the match time ends the work: the service stops itself and notification 77
        // is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(match - now));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(notification(77));
    }

    private Intent reminder(Class<?> service, long match, String title, String cid) {
        return new Intent(app, service).putExtra("title", title).putExtra("description", matchTime(match)).putExtra("cid", cid);
    }

    private String shown(int cid, String extra) {
        Notification notification = notification(cid);
        return notification == null ? null : notification.extras.getString(extra);
    }

    @Test
    public void eachReminderCountsItsOwnMatchAcrossDaysAndStopsWithItsLast() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten reminder services must behave alike, so each is loaded by name and put
            // through the same checks.
            Class<? extends Service> type = Class.forName("com.fi8.app.service.NotificationService" + i).asSubclass(Service.class);
            long now = System.currentTimeMillis();
            // The Final is one day after dayBoundary and the Qualifier ten minutes after it. Both
            // go to the same service instance through two start commands with ids 1 and 2.
            long dayBoundary = (now / MINUTE + 2) * MINUTE;
            ServiceController<? extends Service> reminders = Robolectric.buildService(type, reminder(type, dayBoundary + DAY, "Final", "77"))
                    .create().startCommand(0, 1).withIntent(reminder(type, dayBoundary + 10 * MINUTE, "Qualifier", "78")).startCommand(0, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each match gets its own notification under its cid. The Final's text counts days
            // from its own time, not from the Qualifier's.
            assertTrue(type.getName(), shown(77, Notification.EXTRA_TEXT).startsWith("Match starts in 1d 0h 0"));
            assertEquals(type.getName(), "Final", shown(77, Notification.EXTRA_TITLE));
            assertEquals(type.getName(), "Qualifier", shown(78, Notification.EXTRA_TITLE));

            // Two seconds past dayBoundary, the Final is just under a day away (0d 23h 59m). The
            // Qualifier is 9 min 58 s away, under ten minutes, so it has raised its alarm.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dayBoundary - System.currentTimeMillis() + 2000));
            assertTrue(type.getName(), shown(77, Notification.EXTRA_TEXT).startsWith("Match starts in 0d 23h 59m"));
            Notification alarm = notification(78);
            assertEquals(type.getName(), AlarmActivity.class.getName(), shadowOf(alarm.fullScreenIntent).getSavedIntent().getComponent().getClassName());

            // The alarm's countdown takes its length from the wall clock, which the looper's clock outruns here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dayBoundary + 10 * MINUTE - System.currentTimeMillis() + 2000));
            // Once the Qualifier has passed, its notification is gone, but the service keeps
            // running because the Final is still pending.
            assertNull(type.getName(), shown(78, Notification.EXTRA_TITLE));
            assertFalse(type.getName(), shadowOf(reminders.get()).isStoppedBySelf());
            assertEquals(type.getName(), "Final", shown(77, Notification.EXTRA_TITLE));

            // Destroying the service and cancelling all notifications resets state for the next
            // class. The 2 s idle confirms that no leftover countdown posts a notification again.
            reminders.destroy();
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(type.getName(), notifications().isEmpty());
        }
    }

    private AlarmActivity alarmScreen(long match) {
        Intent intent = new Intent(app, AlarmActivity.class).putExtra("id", "77").putExtra("description", matchTime(match));
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    @Test
    public void alarmScreenCountsDownAndOpensHome() {
        // openDetail starts HomeActivity for contest 77 and finishes the alarm screen.
        AlarmActivity alarm = alarmScreen(System.currentTimeMillis() + 2 * 24 * 60 * MINUTE + 5 * MINUTE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) alarm.findViewById(R.id.remainingTime)).getText().toString().startsWith("Match starts in 2d 0h 0"));
        alarm.findViewById(R.id.openDetail).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("id"));
        assertTrue(alarm.isFinishing());

        // A match that began five minutes ago shows Match in progress instead of a countdown. Stop
        // then opens HomeActivity without a contest id.
        alarm = alarmScreen(System.currentTimeMillis() - 5 * MINUTE);
        assertEquals("Match in progress", ((TextView) alarm.findViewById(R.id.remainingTime)).getText().toString());
        alarm.findViewById(R.id.stop).performClick();
        Intent home = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("id"));
    }
}
