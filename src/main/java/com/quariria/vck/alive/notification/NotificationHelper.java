/*
 * Builds the ongoing notification for a foreground service from a NotificationConfig. The debug
 * flag decides the path: when it is set, the builder has no channel and no channel is registered;
 * otherwise a low-importance channel is created on Android O and later and the notification is
 * bound to it. The builder then gets content, grouping, an optional color and a click
 * PendingIntent before it is built. The method returns null if the system NotificationManager
 * can't be obtained, so callers must check the result.
 */
package com.quariria.vck.alive.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quariria.vck.alive.AliveFlags;
import com.quariria.vck.alive.config.NotificationConfig;

public class NotificationHelper {
    /**
     * Created eagerly when the class loads; the private constructor keeps this as the only
     * instance.
     */
    private static NotificationHelper instance = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * @param service 前台服务
     * @param config  配置
     * @return Notification，获取不到 NotificationManager 时为 null
     */
    public Notification buildNotification(Service service, NotificationConfig config) {
        NotificationCompat.Builder builder;

        // Both debug checks must agree: the channel-less builder here pairs with skipping channel
        // creation further down.
        if (AliveFlags.debugEnabled) {
            builder = new NotificationCompat.Builder(service);
        } else {
            builder = new NotificationCompat.Builder(service, "com.quariria.notification.channel");
        }

        // Ongoing with auto-cancel off keeps the notification from being swiped away or removed
        // when tapped.
        builder.setSmallIcon(config.getSmallIcon())
                .setContentTitle(config.getTitle())
                .setContentText(config.getText())
                .setShowWhen(true)
                .setAutoCancel(false)
                .setOngoing(true);
        builder.setGroup(config.getGroup()).setGroupSummary(config.getGroupSummary());
        String color = config.getColor();
        // Only the 7-character #RRGGBB form is applied; a 9-character #AARRGGBB string or an empty
        // value leaves the color unset.
        if (!TextUtils.isEmpty(color) && color.length() == 7) {
            builder.setColor(Color.parseColor(color));
        }
        final NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns before any channel is created or the notification is built.
        if (nm == null) {
            return null;
        }
        if (!AliveFlags.debugEnabled) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is named from the config title; registering the same channel id
                // again does not create a second channel.
                NotificationChannel notificationChannel = new NotificationChannel("com.quariria.notification.channel", config.getTitle(), NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("正在运行...");
                nm.createNotificationChannel(notificationChannel);
                builder.setChannelId("com.quariria.notification.channel");
            }
        }
        // 设置点击intent
        builder.setContentIntent(createContentIntent(service, config.getAction()));
        getInstance().customizeBuilder(builder);
        return builder.build();
    }

    private void customizeBuilder(NotificationCompat.Builder builder) {

    }

    private PendingIntent createContentIntent(Context context, String action) {
        // A null or empty action falls back to the default action string.
        if (TextUtils.isEmpty(action)) {
            action = "com.quariria.notification.ACTION";
        }
        Intent notifyIntent = new Intent(action);
        // Setting the package limits activity resolution to this app.
        notifyIntent.setPackage(context.getPackageName());
        // FLAG_IMMUTABLE is used from API 23 (M), where it was introduced; older versions get no
        // flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

        // Request code 0 is used on every call, so intents with equal action and package map to
        // the same PendingIntent.
        return PendingIntent.getActivity(context, 0, notifyIntent, flags);
    }
}
