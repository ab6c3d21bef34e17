package com.cydania.goodmorningsms;

import util.ErrorLogger;

import D.t_2;
import D.u_2;

import E.h;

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

import com.google.firebase.messaging.FirebaseMessagingService;
import com.cydania.goodmorningsms.activity.SplashActivity;

import j4.r_2;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public NotificationManager notificationManager;

    @Override
    public final void d(String token) {
        Log.d("Notification : ", "Token received");
    }

    @Override
    public final void c(r_2 message) {
        try {
            Log.d("Notification", message.a.getString("from") + " :: " + message.q() + " :: " + message.toString());
            showNotification(message.q());
        } catch (Exception e) {
            ErrorLogger.log(e, "Exception: ", "MyFirebaseMsgService");
        }
    }

    /**
     * Reads the type, data, title and message keys. A missing key gives a null extra or empty
     * text. A value of another type fails its cast, so nothing is shown.
     */
    public final void showNotification(Map map) {
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("type", (String) map.get("type"));
            intent.putExtra("data", (String) map.get("data"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code is 0 to 99. ONE_SHOT lets the intent fire once, and Android 12 and
            // later require a mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = getString(R.string.default_notification_channel_id);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, "channel_one", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Re-creating an existing channel id keeps its user-set behaviour, so this runs on
            // every message.
            notificationManager.createNotificationChannel(notificationChannel);

            u_2 notificationBuilder = new u_2(getApplicationContext(), channelId);
            notificationBuilder.n = true;
            notificationBuilder.o = true;
            notificationBuilder.s = channelId;
            notificationBuilder.q = h.getColor(this, R.color.colorAccent);
            notificationBuilder.t = 0;

            notificationBuilder.e = u_2.b((CharSequence) map.get("title"));
            notificationBuilder.f = u_2.b((CharSequence) map.get("message"));

            Uri alarmSound = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.v.sound = alarmSound;
            notificationBuilder.v.audioStreamType = -1;
            notificationBuilder.v.audioAttributes = t_2.a(t_2.e(t_2.c(t_2.b(), 4), 5));

            notificationBuilder.c(true);
            notificationBuilder.v.icon = R.drawable.ic_app;

            // Large icon is rendered from the launcher drawable
            Drawable drawable = h.getDrawable(getApplicationContext(), R.mipmap.ic_launcher);
            if (drawable != null) {
                // A non-positive intrinsic size makes createBitmap throw. The catch below then
                // drops the whole notification.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                notificationBuilder.d(bitmap);
            }

            notificationBuilder.g = pendingIntent;

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Uptime as the id gives each message its own entry instead of replacing the last one.
            // After about 24.8 days (2^31 ms) the cast wraps to negative ids.
            notificationManager.notify((int) SystemClock.uptimeMillis(), notificationBuilder.a());
        } catch (Exception e) {
            ErrorLogger.log(e, "Exception: ", "MyFirebaseMsgService");
        }
    }
}
