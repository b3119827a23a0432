/*
 * Builds and posts a notification whose tap opens the given intent; the four-argument form passes
 * no image. With an image URL, Glide's submit().get() blocks until the bitmap arrives, so the call
 * must not be made on the main thread. A failed or interrupted load leaves the notification
 * without a big picture. The channel "my_channel" is created on Android O and later before every
 * notify.
 */
package com.norlafen.ashtar.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.norlafen.ashtar.R;

import java.util.concurrent.ExecutionException;

/**
 * Plain notifications that open the given intent, with a big picture when an image URL is given
 * (loaded on the calling worker thread).
 */
public class NotificationUtils {
    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // All notifications use request code 0, so with FLAG_UPDATE_CURRENT the newest intent's
        // extras replace those held by the existing PendingIntent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "my_channel")
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (imageUrl != null) {
            try {
                Bitmap picture = Glide.with(mContext).asBitmap().load(imageUrl).submit().get();
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
            } catch (InterruptedException | ExecutionException e) {
            }
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one with an id that already exists doesn't add
        // a second, so repeating this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("my_channel", "my_channel", NotificationManager.IMPORTANCE_HIGH));
        // The id is the current time in whole seconds, kept inside int range by the modulo.
        // Notifications posted in different seconds therefore get different ids and show side by
        // side.
        manager.notify((int) (System.currentTimeMillis() / 1000L % Integer.MAX_VALUE), builder.build());
    }
}
