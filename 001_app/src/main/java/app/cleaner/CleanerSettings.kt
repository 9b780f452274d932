/*
 * Exposes cleaner settings as read-write properties, each backed by an entry in the SettingsStore.
 * The status and enforcement entries are fetched by passing the cleaner support flag to the store,
 * and that flag is recomputed on every get and set. Support requires API level O or higher and a
 * stored cleaner version of at least 2.
 */
package app.cleaner

import android.os.Build
import app.attrs.SettingsStore
import logging.Logger
import prefs.CleanerConfig

class CleanerSettings(private val preferenceHelper: SettingsStore) : CleanerConfig {

    override var installerWhitelist: String
        get() = preferenceHelper.cleanerInstallerWhitelist.get()
        set(value) = preferenceHelper.cleanerInstallerWhitelist.set(value)

    override var appWhitelist: String
        get() = preferenceHelper.cleanerAppWhitelist.get()
        set(value) = preferenceHelper.cleanerAppWhitelist.set(value)

    override var isCleanerEnabled: Boolean
        get() = preferenceHelper.cleanerStatus(isCleanerActive()).get()
        set(value) = preferenceHelper.cleanerStatus(isCleanerActive()).set(value)

    override var isEnforced: Boolean
        get() = preferenceHelper.cleanerEnforced(isCleanerWhitelistActive()).get()
        set(value) = preferenceHelper.cleanerEnforced(isCleanerWhitelistActive()).set(value)
    fun isCleanerWhitelistActive() = isCleanerSupported
    fun isCleanerActive() = isCleanerSupported

    private val isCleanerSupported: Boolean
        get() {
            // The version is read only when it is set, so an unset entry counts as unsupported;
            // for example, version 1 gives false and version 2 gives true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && preferenceHelper.cleanerVersion.isSet) {
                val version = preferenceHelper.cleanerVersion.get()
                Logger.debug("Found cleaner version $version")
                return (version >= 2)
            }
            return false
        }
}
