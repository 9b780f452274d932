package com.cyvanor.fms.services.appchecker

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.attrs.SettingsStore
import app.cleaner.CleanerSettings
import com.google.gson.Gson
import core.onBinderThread
import dagger.Lazy
import device.settings.FmsDeviceManager
import device.settings.SystemSettingsManager
import installer.InstallerSelector
import installer.LegacyInstaller
import installer.SessionInstaller
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cleaner (com.cyvanor.intent.clean) removes a user app that came from an installer off the
 * installer whitelist and is not on the app whitelist; whitelisted installers and apps, the agent's
 * own installs and system apps stay.
 */
@RunWith(RobolectricTestRunner::class)
class GarriRenServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val packageManager = context.packageManager

    @Test
    fun cleanerRemovesOnlyTheNonWhitelistedUserApp() {
        // On a device the agent itself is part of the system image.
        shadowOf(packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.flags =
            ApplicationInfo.FLAG_SYSTEM
        install("com.evil.store", null, ApplicationInfo.FLAG_SYSTEM)
        install("com.android.vending", null, ApplicationInfo.FLAG_SYSTEM)
        install("com.example.sideloaded", "com.evil.store")
        install("com.example.fromstore", "com.android.vending")
        install("com.example.kept", "com.evil.store")
        install("com.example.pushed", "com.cyvanor.fms")
        install("com.example.system", "com.evil.store", ApplicationInfo.FLAG_SYSTEM)

        val prefs = SettingsStore(context)
        prefs.cleanerVersion.set(2)
        val cleanConfig = CleanerSettings(prefs)
        cleanConfig.label = """{"packages":[{"package_name":"com.android.vending"}]}"""
        cleanConfig.packageName = """{"packages":[{"package_name":"com.example.kept"}]}"""

        val hardware = SystemSettingsManager(context, InstallerSelector(context, Lazy { LegacyInstaller(context) }, Lazy { SessionInstaller(context) }))
        val service = Robolectric.buildService(GarriRenService::class.java).get()
        service.hardwareLayer = hardware
        service.cyvanorUseCaseUtils = FmsDeviceManager(context, hardware)
        service.mCleanConfig = cleanConfig
        // onCreate (which injects through the app component) is not run here; it also makes the Gson.
        GarriRenService::class.java.getDeclaredField("gson").apply { isAccessible = true }.set(service, Gson())
        val handle = GarriRenService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            .apply { isAccessible = true }

        // The IntentService worker waits for each uninstall result, which reaches it on the main looper.
        onBinderThread { handle.invoke(service, Intent("com.cyvanor.intent.clean")) }

        val left = packageManager.getInstalledApplications(0).map { it.packageName }
        assertEquals(listOf("com.example.sideloaded"), listOf("com.example.sideloaded", "com.example.fromstore", "com.example.kept", "com.example.pushed", "com.example.system").filter { it !in left })
    }

    private fun install(packageName: String, installer: String?, flags: Int = 0) {
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.flags = flags }
        })
        installer?.let { packageManager.setInstallerPackageName(packageName, it) }
    }
}
