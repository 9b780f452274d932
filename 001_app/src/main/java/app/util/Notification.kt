package app.util

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.cyvanor.fms.R

@TargetApi(Build.VERSION_CODES.O)
private fun Context.createNotificationChannel(channelId: String, channelName: String): String {
    // IMPORTANCE_NONE plus secret lockscreen visibility keep this ongoing notification from being
    // shown to the user.
    val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
    chan.lockscreenVisibility = Notification.VISIBILITY_SECRET
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.createNotificationChannel(chan)

    // Returns the given id so the caller can hand it straight to the builder.
    return channelId
}

fun Service.startForegroundNotification(
    notificationId: Int,
    channelId: String,
    channelName: String
) {
    // Channels exist only from API 26; older versions ignore the channel id, so an empty one is
    // passed.
    val activeChannelId =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName)
        } else {
            ""
        }
    val notificationBuilder = NotificationCompat.Builder(this, activeChannelId)
        .setOngoing(true)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setPriority(NotificationCompat.PRIORITY_MIN)
    notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)
    // A foreground service needs a notification; startForeground posts it under notificationId.
    startForeground(notificationId, notificationBuilder.build())
}
