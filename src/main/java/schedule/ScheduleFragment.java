/*
 * onCreateView wires the save button and shows the stored time. save writes the hour and minute to
 * preferences, works out the next moment that time occurs, hands AlarmManager a repeating daily
 * broadcast to ScheduleReceiver, and then refreshes the label. The label is always read back from
 * preferences, so it shows what was saved rather than what the picker currently shows.
 */
package schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.cydania.goodmorningsms.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The daily good-morning message: the user picks a time and saves it; every day at that time
 * ScheduleReceiver posts a notification with a message from the local database.
 */
public class ScheduleFragment extends Fragment {

    public static final String PREFERENCES = "goodmornigsms";
    public static final String HOUR_KEY = "schedule_hour";
    /**
     * Hour and minute are always written together, so the presence of HOUR_KEY alone decides
     * whether a time was saved.
     */
    public static final String MINUTE_KEY = "schedule_minute";

    public TimePicker timePicker;
    public TextView currentTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        timePicker = view.findViewById(R.id.time_picker);
        currentTime = view.findViewById(R.id.txt_schedule_time);
        view.findViewById(R.id.btn_save_schedule).setOnClickListener(v -> save());
        showCurrentTime();
        return view;
    }

    /**
     * Stores the picked time and sets the daily alarm for it, in place of any earlier one.
     */
    public void save() {
        Context context = requireContext();
        // getHour gives 0-23, which matches the HOUR_OF_DAY field set below.
        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(HOUR_KEY, hour).putInt(MINUTE_KEY, minute).apply();

        // Starts from now and moves to today at the picked time, with seconds and milliseconds
        // cleared so the alarm lands on the minute.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // If that moment is now or already past, the first alarm moves to tomorrow. For example,
        // 07:30 picked at 09:00 first fires the next day at 07:30, while 10:00 picked at 09:00
        // fires today.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The same request code and intent replace the alarm set before.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, ScheduleReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm then repeats every
        // INTERVAL_DAY. Since API 19, repeating alarms are inexact, so delivery may drift from the
        // picked minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
        showCurrentTime();
    }

    private void showCurrentTime() {
        SharedPreferences preferences = requireContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.contains(HOUR_KEY)) {
            // Locale.US keeps ASCII digits and %02d pads each part; for example, hour 7 and minute
            // 5 show as 07:05.
            String time = String.format(Locale.US, "%02d:%02d", preferences.getInt(HOUR_KEY, 0), preferences.getInt(MINUTE_KEY, 0));
            currentTime.setText(getString(R.string.schedule_time, time));
        } else {
            currentTime.setText(R.string.schedule_none);
        }
    }
}
