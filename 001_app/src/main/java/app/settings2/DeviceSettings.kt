package app.settings2

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

/**
 * Device-wide switches the dashboard reads or sets: whether ADB is off (then the status bar
 * opens system settings only for what the MDM lets the user control) and the automatic
 * synchronisation of the agent's sync account, which the dashboard turns off while it is shown.
 */
object DeviceSettings {
    private const val ACCOUNT_TYPE = "com.cyvanor.fms.sync.account"
    private const val AUTHORITY = "com.cyvanor.fms.sync.provider"

    /** True when Settings.Global.ADB_ENABLED is 0; a missing setting counts as disabled. */
    @JvmStatic
    fun isAdbDisabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 0

    /**
     * Turns automatic sync of every agent sync account on or off (SynchronizationViewModel's
     * enableAutoSync/disableAutoSync). Without an account nothing changes.
     */
    @JvmStatic
    fun setAutoSyncEnabled(context: Context, enabled: Boolean) {
        AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).forEach {
            ContentResolver.setSyncAutomatically(it, AUTHORITY, enabled)
        }
    }
}
