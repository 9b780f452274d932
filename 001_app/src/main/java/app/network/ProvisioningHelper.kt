/*
 * Manages two one-time setup flags in SettingsStore. checkCleanerVersion stores 2 only when
 * neither flag is set, and provisionWifiIfMissing sets the wifi flag, so on a first run the
 * version check must come before wifi provisioning or the version is never stored.
 */
package app.network

import javax.inject.Inject
import android.content.Context
import app.attrs.SettingsStore
import com.cyvanor.fms.R
import com.cyvanor.fms.services.provision.common.ProvisionActions
import logging.Logger

class ProvisioningHelper @Inject constructor(
    private val preferenceHelper: SettingsStore,
    private val context: Context
) {

    fun checkCleanerVersion() {
        val cleanerVersionAttr = preferenceHelper.cleanerVersion
        val wifiProvisioned = preferenceHelper.wifiProvisioned
        if (!cleanerVersionAttr.isSet && !wifiProvisioned.isSet) {
            Logger.info("No cleaner version found, it is a FL initialization")
            cleanerVersionAttr.set(2)
        } else {
            Logger.info("Norvane id is present, it's not a fresh install")
        }
    }

    fun provisionWifiIfMissing() {
        val wifiProvisioned = preferenceHelper.wifiProvisioned
        if (!wifiProvisioned.isSet) {
            Logger.info("wifi is missing, set in progress")
            // The flag is set only after the raw-resource actions return, so if they throw,
            // provisioning is tried again on the next call.
            ProvisionActions.executeActionsFromRaw(context.applicationContext, R.raw.provisioning_wifi)
            wifiProvisioned.set(true)
        } else {
            Logger.info("wifi is present")
        }
    }
}
