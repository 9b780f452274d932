package app.attrs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Each property returns a fresh Preference over the default shared preferences, so reads and
 * subscriptions reflect the stored value, or the shown default when the key is unset.
 */
class SettingsStore(private val context: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val store: RxSharedPreferences = RxSharedPreferences.create(preferences)

    val appUuid: Preference<String>
        get() = store.getString(APP_UUID, "")
    val cleanerAppWhitelist: Preference<String>
        get() = store.getString(CLEANER_APP_WHITELIST, "")
    val cleanerInstallerWhitelist: Preference<String>
        get() = store.getString(CLEANER_INSTALLER_WHITELIST, "")
    val cleanerVersion: Preference<Int>
        get() = store.getInteger(CLEANER_VERSION, 0)
    val currentCustomProvider: Preference<String>
        get() = store.getString(CURRENT_CUSTOM_PROVIDER, "device_controlled")
    val vendorId: Preference<String>
        get() = store.getString(VENDOR_ID, "")
    /**
     * The caller supplies the default, so two callers can see different values while the key is
     * still unset.
     */
    fun cleanerStatus(defaultValue: Boolean): Preference<Boolean> =
        store.getBoolean(CLEANER_STATUS, defaultValue)
    fun cleanerEnforced(defaultValue: Boolean): Preference<Boolean> =
        store.getBoolean(CLEANER_ENFORCED, defaultValue)
    val wifiProvisioned: Preference<Boolean>
        get() = store.getBoolean(WIFI_PROVISIONED, false)
    /**
     * Used only while no server has been stored; any stored value, even an empty string, replaces
     * it.
     */
    val server: Preference<String>
        get() = store.getString(SERVER, "https://sync.vendor.example")

    companion object {
        private const val APP_UUID = "app_uuid"
        private const val CLEANER_APP_WHITELIST = "cleaner_app_whitelist"
        private const val CLEANER_INSTALLER_WHITELIST = "cleaner_installer_whitelist"
        private const val CLEANER_VERSION = "cleaner_version"
        private const val CURRENT_CUSTOM_PROVIDER = "current_custom_provider"
        // The stored key differs from the property name; renaming it would orphan values already
        // saved.
        private const val VENDOR_ID = "cyvanor_id"
        private const val CLEANER_STATUS = "cleaner_status"
        private const val CLEANER_ENFORCED = "cleaner_enforced"
        private const val WIFI_PROVISIONED = "wifi_provisioned"
        private const val SERVER = "server"
    }
}
