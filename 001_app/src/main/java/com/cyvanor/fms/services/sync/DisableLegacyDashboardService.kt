package com.cyvanor.fms.services.sync

import app.action.Command
import app.action.InstallAppAction
import app.network.DeviceAdminHelper
import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap
import app.util.getDevicePolicyManager

class DisableLegacyDashboardService : IntentService("DisableLegacyDashboardService") {

    @SuppressLint("PackageManagerGetSignatures")
    private fun getSignatureHash(): String {
        // If the package is not found this initial value is returned, which matches neither hash
        // constant, so onHandleIntent then installs nothing.
        var packageSignature = ""
        try {
            // The hash is the decimal text of String.hashCode() over the first signature's char
            // string, compared as text with the constants below.
            packageSignature = "" + packageManager.getPackageInfo(LEGACY_DASHBOARD_PACKAGE,
                    PackageManager.GET_SIGNATURES).signatures[0].toCharsString().hashCode()
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(e)
        }
        return packageSignature
    }

    // Return true the current non replaced legacy dashboard version differs
    // with one that we want to replace
    private fun isVersionMismatch(): Boolean {
        // A missing package makes getPackageInfo throw; that is caught and false returned, so an
        // absent dashboard counts as no mismatch.
        try {
            if (packageManager.getPackageInfo(LEGACY_DASHBOARD_PACKAGE,
                    0).versionCode != LEGACY_DASHBOARD_NEW_VERSION) {
                return true
            }
        } catch (e: Exception) {
            Logger.warn(e)
        }
        return false
    }

    private fun installLegacyApk(apkName: String) {
        try {
            val command = HashMap<String, String>()
            command["id"] = "1"
            command["package_name"] = LEGACY_DASHBOARD_PACKAGE
            command["package_version_name"] = ""
            command["package_version_code"] = "100"
            command["size"] = "2000"
            command["apk_url"] = ""

            // The asset is copied into this private directory before install; chmod 644 then gives
            // the owner read/write and everyone else read.
            val folder = getDir("dashboard_legacy", Context.MODE_PRIVATE)
            val dashboardFile = File(folder.absolutePath + File.separator + "dashboard-legacy.apk")

            val asset = assets.open(apkName)
            val asset_bytes = ByteArray(asset.available())
            asset.read(asset_bytes)
            asset.close()

            val fos = FileOutputStream(dashboardFile)
            fos.write(asset_bytes)
            fos.close()
            Runtime.getRuntime().exec("chmod 644 " + dashboardFile.absolutePath).apply { waitFor(); destroy() }

            val uri = Uri.fromFile(dashboardFile)
            (InstallAppAction(this, Command("install", command)).
                    onDownloadFinished(true, uri.path!!))
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    @SuppressLint("NewApi")
    override fun onHandleIntent(intent: Intent?) {
        // don't try to replace if there is not legacy dashboard to replace
        if (!isVersionMismatch()) {
            return
        }

        // With device admin active the dashboard is only hidden. Replacement from assets runs only
        // when admin is not active.
        if (DeviceAdminHelper.isAdminActive(this)) {
            getDevicePolicyManager().setApplicationHidden(DeviceAdminHelper.getComponentName(),
                    LEGACY_DASHBOARD_PACKAGE, true)
        } else {
            // A signature matching neither hash leaves the dashboard untouched.
            if (getSignatureHash() == AOSP_SIGNATURE_HASH) {
                installLegacyApk(AOSP_DASHBOARD_FILENAME)
            } else if (getSignatureHash() == PROD_SIGNATURE_HASH) {
                installLegacyApk(PROD_DASHBOARD_FILENAME)
            }
        }
    }

    companion object {
        /**
         * Version code of the replacement legacy dashboard. An installed dashboard with any other
         * version is replaced with the one from the assets that matches its signature
         */
        private const val LEGACY_DASHBOARD_NEW_VERSION = 9999999
        /**
         * Legacy dashboard package name to replace
         */
        private const val LEGACY_DASHBOARD_PACKAGE = "com.cyvanor.settings"
        /**
         * Signature hash of the installed dashboard that is replaced with [AOSP_DASHBOARD_FILENAME]
         */
        private const val AOSP_SIGNATURE_HASH = "655217668"
        private const val AOSP_DASHBOARD_FILENAME = "Dashboard-legacy-replace.apk"
        /**
         * Signature hash of the installed dashboard that is replaced with [PROD_DASHBOARD_FILENAME]
         */
        private const val PROD_SIGNATURE_HASH = "312648074"
        private const val PROD_DASHBOARD_FILENAME = "Dashboard-legacy-replace-signed.apk"
    }

}
