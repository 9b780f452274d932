package app.sync3

import android.content.Context
import app.settings2.DashboardSettings

/**
 * The sync interval, the dashboard setting "fms.sync.interval" in seconds (one hour when unset or
 * not a positive number): the period of the account's periodic sync (getSyncPeriod, seconds) and
 * the interval the dashboard shows (getSyncPeriodMillis).
 */
object SyncIntervalStore {
    private const val KEY = "fms.sync.interval"
    private const val SETTINGS = "content://com.cyvanor.fms.dashboard.provider/settings"
    private const val DEFAULT_PERIOD_SECONDS = 3600L

    @JvmStatic
    fun getSyncPeriod(context: Context): Long =
        DashboardSettings.getSetting(context, KEY, SETTINGS)?.toLongOrNull()?.takeIf { it > 0 }
            ?: DEFAULT_PERIOD_SECONDS

    @JvmStatic
    fun getSyncPeriodMillis(context: Context): Long = getSyncPeriod(context) * 1000L
}
