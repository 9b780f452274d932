package app.location

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.settings2.DashboardSettings
import app.util.getAlarmManager
import logging.Logger
import javax.inject.Inject

/**
 * Schedules the location log (com.cyvanor.fms.services.location.LocationLoggingService) from the
 * location policy that set_location_policy stores in the dashboard settings: "polling" ("true"
 * starts it, anything else stops it), "accuracy" (metres: a fix at least this accurate ends a
 * provider's search) and "timeout" (seconds each provider may search). The policy's accuracy and
 * timeout apply to both the GPS and the network provider; a missing or non-numeric value leaves the
 * service's own default. The log runs at once and then every sync interval ("fms.sync.interval",
 * seconds; one hour when unset), which is why a new sync interval restarts polling too.
 */
class LocationPollingScheduler @Inject constructor(private val context: Context) {

    /**
     * Replaces any earlier schedule with the one the stored policy asks for, or only cancels it
     * when polling is off. Safe to call at every start, policy change and sync interval change.
     */
    fun startPolling() {
        val alarmManager = context.getAlarmManager()
        alarmManager.cancel(pendingIntent(Intent()))
        if (setting("polling")?.toBoolean() != true) {
            Logger.debug("location polling off")
            return
        }
        val intent = Intent()
        setting("accuracy")?.toIntOrNull()?.let {
            intent.putExtra(GPS_CUTOFF_KEY, it).putExtra(NET_CUTOFF_KEY, it)
        }
        setting("timeout")?.toLongOrNull()?.let {
            intent.putExtra(GPS_TIMEOUT_KEY, it).putExtra(NET_TIMEOUT_KEY, it)
        }
        val interval = (setting("fms.sync.interval")?.toLongOrNull()?.takeIf { it > 0 }
            ?.times(1000L)) ?: AlarmManager.INTERVAL_HOUR
        Logger.debug("location polling every $interval ms")
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime(),
            interval,
            pendingIntent(intent)
        )
    }

    private fun setting(key: String): String? = DashboardSettings.getSetting(context, key, SETTINGS)

    /**
     * Extras do not take part in PendingIntent matching, so an intent without them finds the
     * scheduled one for cancel, and FLAG_UPDATE_CURRENT puts the new policy's extras in place.
     */
    private fun pendingIntent(intent: Intent): PendingIntent =
        PendingIntent.getService(
            context,
            REQUEST_CODE,
            intent.setComponent(ComponentName(context.packageName, SERVICE)),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    companion object {
        private const val SETTINGS = "content://com.cyvanor.fms.dashboard.provider/settings"
        private const val SERVICE = "com.cyvanor.fms.services.location.LocationLoggingService"
        private const val REQUEST_CODE = 2034

        // The extras LocationLoggingService.createIntent writes and onStartCommand reads.
        private const val GPS_TIMEOUT_KEY = "gps_intent_timeout"
        private const val GPS_CUTOFF_KEY = "gps_intent_cutoff"
        private const val NET_TIMEOUT_KEY = "net_intent_timeout"
        private const val NET_CUTOFF_KEY = "net_intent_cutoff"
    }
}
