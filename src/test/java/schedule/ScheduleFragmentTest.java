/*
 * Robolectric test that drives the schedule screen end to end. It launches MainActivity, opens the
 * schedule fragment from the drawer, sets 07:30 on its time picker and taps save. It then checks
 * the saved hour and minute in preferences, the time shown on screen, and a daily repeating alarm
 * next due at 07:30. Finally it hands that alarm's intent to ScheduleReceiver and checks the
 * single notification it posts: the text must be a stored message, and tapping it must open
 * SplashActivity.
 */
package schedule;

import static com.cydania.goodmorningsms.activity.CurrentApp.launch;
import static com.cydania.goodmorningsms.activity.CurrentApp.shown;
import static com.cydania.goodmorningsms.activity.CurrentApp.tapDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.activity.CurrentApp;
import com.cydania.goodmorningsms.activity.MainActivity;
import com.cydania.goodmorningsms.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        CurrentApp.freshProcess();
    }

    @Test
    public void saveStoresTheTimeAndFiresADailyMessage() throws Exception {
        MainActivity activity = launch();
        tapDrawerItem(activity, R.id.nav_schedule);
        ScheduleFragment schedule = (ScheduleFragment) shown(activity);
        schedule.timePicker.setHour(7);
        schedule.timePicker.setMinute(30);
        schedule.getView().findViewById(R.id.btn_save_schedule).performClick();

        SharedPreferences preferences = app.getSharedPreferences("goodmornigsms", Context.MODE_PRIVATE);
        // A default of -1 makes a missing key fail these checks instead of reading as a plausible
        // hour or minute.
        assertEquals(7, preferences.getInt("schedule_hour", -1));
        assertEquals(30, preferences.getInt("schedule_minute", -1));
        assertTrue(schedule.currentTime.getText().toString().contains("07:30"));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        // The first trigger must come after now and at most one day ahead. For example, at 08:00
        // the next 07:30 is tomorrow, 23.5 hours away; at 06:00 it is today, 1.5 hours away.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Rather than waiting for the alarm to fire, the test takes the intent saved in the
        // alarm's PendingIntent and delivers it to a new ScheduleReceiver, as the system would.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ScheduleReceiver().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        DatabaseHelper database = new DatabaseHelper(app.getFilesDir().getPath() + "/gmsms.sqlite");
        // Exactly one row of messages must have sms equal to the notification text, so the posted
        // text is a stored message, unchanged.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(database.getDatabase(), "messages", "sms = ?", new String[]{text}));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
