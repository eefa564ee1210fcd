/*
 * Builds simple notifications and creates their channels, branching on Android O, the first
 * version with channels. On O and later, call createChannel with the same id before posting a
 * notification made by buildNotification.
 */
package app.http

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Before O, the legacy constructor is used and channelId is ignored.
 */
fun Context.newNotificationBuilder(channelId: String): Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    Notification.Builder(this, channelId)
} else {
    Notification.Builder(this)
}

/**
 * The small icon is the application's own icon, taken from applicationInfo.
 */
fun Context.buildNotification(channelId: String, title: String, text: String): Notification = newNotificationBuilder(channelId)
    .setSmallIcon(applicationInfo.icon)
    .setContentTitle(title)
    .setContentText(text)
    .build()


fun Context.createChannel(channelId: String, channelName: String, channelDesc: String, importanceBoolean: Boolean = false) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel with this id is left as it is, so new name, description or
        // importance values have no effect on it.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val level = if (importanceBoolean) {
                NotificationManager.IMPORTANCE_HIGH
            } else {
                NotificationManager.IMPORTANCE_LOW
            }
            NotificationChannel(channelId, channelName, level).let {
                it.description = channelDesc
                it.importance = level
                // Low-importance channels are made silent.
                if (!importanceBoolean) {
                    it.setSound(null, null)
                }
                notificationManager.createNotificationChannel(it)
            }

        }
    }
}
