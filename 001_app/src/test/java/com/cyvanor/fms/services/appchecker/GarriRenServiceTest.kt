package com.cyvanor.fms.services.appchecker

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.cyvanor.fms.TestAgentApplication
import core.executeAction
import core.runService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cleaner (com.cyvanor.intent.clean) removes a user app that came from an installer off the
 * installer whitelist and is not on the app whitelist; whitelisted installers and apps, the agent's
 * own installs and system apps, the agent among them, stay.
 */
@RunWith(RobolectricTestRunner::class)
class GarriRenServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val packageManager = context.packageManager

    @Test
    fun cleanerRemovesOnlyTheNonWhitelistedUserApp() {
        install("com.evil.store", null, ApplicationInfo.FLAG_SYSTEM)
        install("com.android.vending", null, ApplicationInfo.FLAG_SYSTEM)
        install("com.example.sideloaded", "com.evil.store")
        install("com.example.fromstore", "com.android.vending")
        install("com.example.kept", "com.evil.store")
        install("com.example.pushed", "com.cyvanor.fms")
        install("com.example.system", "com.evil.store", ApplicationInfo.FLAG_SYSTEM)
        executeAction(
            "enable_cleaner",
            """{"installers":{"packages":[{"package_name":"com.android.vending"}]},"packages":{"packages":[{"package_name":"com.example.kept"}]}}"""
        )

        // The sideloaded app's PACKAGE_ADDED starts the cleaner; its IntentService worker waits for
        // each uninstall result, which reaches it on the main looper.
        (context as TestAgentApplication).sendBroadcastWithData(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sideloaded")))
        runService(GarriRenService::class.java, generateSequence { shadowOf(context).nextStartedService }.first { it.action == "com.cyvanor.intent.clean" })

        val left = packageManager.getInstalledApplications(0).map { it.packageName }
        assertEquals(listOf("com.example.sideloaded"), listOf("com.example.sideloaded", "com.example.fromstore", "com.example.kept", "com.example.pushed", "com.example.system", context.packageName).filter { it !in left })
    }

    private fun install(packageName: String, installer: String?, flags: Int = 0) {
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.flags = flags }
        })
        installer?.let { packageManager.setInstallerPackageName(packageName, it) }
    }
}
