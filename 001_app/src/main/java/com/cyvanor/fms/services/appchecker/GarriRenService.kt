/*
 * Uninstalls user apps whose installer is not allowed by the cleaner config, unless the package is
 * on the app whitelist. For each intent, onHandleIntent first checks the config switches and
 * reloads both allow sets through parseAllowedPackages. For the clean action it then runs each
 * installed user app through the installer check, then the whitelist check, then uninstall.
 * onCreate must inject dependencies and create the Gson before any intent is handled, because the
 * lateinit fields are read in onHandleIntent.
 */
package com.cyvanor.fms.services.appchecker

import android.app.IntentService
import android.content.Intent
import android.content.pm.PackageManagement
import prefs.CleanerConfig
import com.cyvanor.fms.AgentApplication
import com.google.gson.Gson
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import javax.inject.Inject
import callbacks.UninstallListener
import logging.Logger
import garriren.parseAllowedPackages

class GarriRenService : IntentService("GarriRenService") {


    @Inject lateinit var hardwareLayer: SettingsApi
    @Inject lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils
    @Inject lateinit var mCleanConfig: CleanerConfig

    private lateinit var gson: Gson

    /**
     * Both sets are reloaded on every handled intent, so config changes take effect on the next
     * run.
     */
    private lateinit var authorizedInstaller: Set<String>
    private lateinit var whitelistedApps: Set<String>

    private fun cleanApp(packageName: String) {
        Logger.d("cleaning: $packageName")

        // The outcome arrives through the listener and is only logged, with no retry or other
        // handling of a failure.
        hardwareLayer.uninstallPackage(
            packageName,
            object : UninstallListener {
                override fun onResult(
                    packageName: String,
                    success: Boolean,
                    returnCode: Int
                ) {
                    Logger.i(
                        "$packageName was uninstalled? $success, error?: $returnCode "
                    )
                }
            }
        )
    }

    /**
     * Return true if the app is not one of the whitelisted apps
     */
    private fun isNotWhitelisted(packageName: String): Boolean {
        val b = packageName !in whitelistedApps
        if (b)
            Logger.d("$packageName not whitelisted")
        return b
    }

    /**
     * Check installed user apps for an unauthorized installer
     * and uninstall those that are not whitelisted
     */
    private fun cleanUnauthorizedApps() {
        // The whitelist check and its log line run only for packages already flagged by the
        // installer check.
        PackageManagement.getInstalledUserApps(packageManager)
            .filter { isInstalledByUnauthorizedInstaller(it) }
            .filter {
                isNotWhitelisted(it)
            }.forEach { cleanApp(it) }

    }

    /**
     * Return true if an app was installed by an unauthorized installer
     */
    private fun isInstalledByUnauthorizedInstaller(packageName: String): Boolean {
        // The platform returns null when no installer is recorded, and a null installer fails
        // every check below, so the app counts as unauthorized.
        val installer = packageManager.getInstallerPackageName(packageName)

        fun isAllowed(installer: String?): Boolean {
            // The agent's own package and the system "android" installer are always allowed,
            // whatever the config says.
            return installer == "com.cyvanor.fms" ||
                installer == "android" ||
                authorizedInstaller.contains(installer)
        }


        val b = !isAllowed(installer)

        if (b)
            Logger.d("$packageName installed by an unauthorized installer $installer")

        return b
    }

    override fun onCreate() {
        super.onCreate()
        AgentApplication.appComponent.injectGarriRenService(this)
        gson = Gson()
    }

    override fun onHandleIntent(intent: Intent?) {


        if (!mCleanConfig.isCleanerEnabled) {
            Logger.i("Cleany is disabled by config")
            return
        }
        // An enabled ADB blocks cleaning unless the config enforces it. With ADB off, the enforce
        // flag makes no difference.
        if (cyvanorUseCaseUtils.isAdbEnabled() && mCleanConfig.isEnforced.not()) {
            Logger.i("Cleany not running under those policy: '${cyvanorUseCaseUtils.isAdbEnabled()} & enforced? ${mCleanConfig.isEnforced}")
            return
        }

        // This runs on the IntentService worker thread, so each intent that gets past the checks
        // delays the queue by one second.
        Thread.sleep(1000)

        //grab authorised installer
        mCleanConfig.installerWhitelist.run {
            authorizedInstaller = parseAllowedPackages(this,gson)
        }

        mCleanConfig.appWhitelist.run {
            whitelistedApps = parseAllowedPackages(this,gson)
        }

        // Only this action triggers cleaning. Any other action, or a null intent, still parses
        // both sets and then does nothing.
        when (intent?.action) {
            "com.cyvanor.intent.clean" -> {
                cleanUnauthorizedApps()
            }
        }
    }

}
