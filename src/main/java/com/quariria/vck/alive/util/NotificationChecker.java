/*
 * Reports whether the user currently allows notifications for this app, using
 * NotificationManagerCompat so the check also works on older API levels.
 */
package com.quariria.vck.alive.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationChecker {
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }
}
