/*
 * onReceive opens the local database, picks one random message and closes the connection before
 * building anything else, then creates the channel and posts the notification under a fixed id.
 * Because the id is fixed, each day's post replaces a previous one that is still showing. An empty
 * table posts nothing, and any exception, such as a missing database file, is logged and dropped.
 */
package schedule;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.core.app.NotificationCompat;

import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.activity.SplashActivity;

import database.DatabaseHelper;
import util.ErrorLogger;

/**
 * The daily alarm: posts a notification with a random message of the local database; a tap opens
 * the app's splash screen.
 */
public class ScheduleReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DatabaseHelper helper = new DatabaseHelper(context.getFilesDir().getPath() + "/gmsms.sqlite");
            String message;
            // ORDER BY RANDOM() gives every row a random sort key and LIMIT 1 keeps the first, so
            // each message has an equal chance; with a single message, that one is always chosen.
            try (Cursor cursor = helper.getDatabase().rawQuery("SELECT sms FROM messages ORDER BY RANDOM() LIMIT 1", null)) {
                if (!cursor.moveToFirst()) {
                    // The return still runs the finally block, so the connection is closed when
                    // the table is empty as well.
                    return;
                }
                message = cursor.getString(0);
            } finally {
                helper.getDatabase().close();
            }

            String channelId = context.getString(R.string.default_notification_channel_id);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists keeps the user's settings for it, so this
            // runs on every alarm without resetting them.
            manager.createNotificationChannel(new NotificationChannel(channelId, "channel_one", NotificationManager.IMPORTANCE_DEFAULT));
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
            // removes any activities above an existing splash screen in that task.
            Intent open = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_app)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build());
        } catch (Exception e) {
            ErrorLogger.log(e, "Exception: ", "ScheduleReceiver");
        }
    }
}
