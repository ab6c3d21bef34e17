/*
 * Turns each incoming push message's data map into a system notification that opens SplashActivity
 * with the message's "type" and "data" values. onMessageReceived logs the message and passes its
 * data map to showNotification. showNotification registers the channel, builds the notification
 * and posts it. An exception in either method is passed to ErrorLogger and does not propagate. The
 * NotificationManager is looked up on first use and kept in a field for later messages.
 */
package com.cydania.goodmorningsms;

import util.ErrorLogger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cydania.goodmorningsms.activity.SplashActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Cached system notification manager, filled on first use by showNotification.
     */
    public NotificationManager notificationManager;

    @Override
    public final void onNewToken(String token) {
        // Only the fact that a token arrived is logged; the token value is neither logged nor
        // stored.
        Log.d("Notification : ", "Token received");
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        try {
            Log.d("Notification", message.getFrom() + " :: " + message.getData() + " :: " + message.toString());
            showNotification(message.getData());
        } catch (Exception e) {
            ErrorLogger.log(e, "Exception: ", "MyFirebaseMsgService");
        }
    }

    public final void showNotification(Map map) {
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            // Values are cast to String, so a non-String value under "type" or "data" throws
            // ClassCastException and ends up in the catch below; a missing key puts a null extra.
            intent.putExtra("type", (String) map.get("type"));
            intent.putExtra("data", (String) map.get("data"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random request code from 0 to 99 keeps pending intents of separate notifications
            // apart, because intents that differ only in extras count as the same PendingIntent;
            // FLAG_ONE_SHOT lets it fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = getString(R.string.default_notification_channel_id);

            // The channel is created for every message; creating a channel whose id already exists
            // keeps the settings the user has changed.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "channel_one", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);

            // The manager is fetched from the application context only when the field is still
            // null.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            notificationBuilder.setColorized(true);
            notificationBuilder.setChannelId(channelId);
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

            // Title and body come from the "title" and "message" keys; a missing key leaves that
            // text null.
            notificationBuilder.setContentTitle((CharSequence) map.get("title"));
            notificationBuilder.setContentText((CharSequence) map.get("message"));

            // Uses whatever the user currently has as the default notification sound.
            Uri alarmSound = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(alarmSound);

            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_app);

            // Large icon is rendered from the launcher drawable
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_launcher);
            if (drawable != null) {
                // setLargeIcon needs a Bitmap, so the drawable is drawn at its intrinsic size onto
                // a canvas backed by a new ARGB bitmap.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                notificationBuilder.setLargeIcon(bitmap);
            }

            notificationBuilder.setContentIntent(pendingIntent);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Current uptime in milliseconds, cast to int, serves as the notification id, so each
            // message posts its own notification instead of replacing the previous one.
            notificationManager.notify((int) SystemClock.uptimeMillis(), notificationBuilder.build());
        } catch (Exception e) {
            ErrorLogger.log(e, "Exception: ", "MyFirebaseMsgService");
        }
    }
}
