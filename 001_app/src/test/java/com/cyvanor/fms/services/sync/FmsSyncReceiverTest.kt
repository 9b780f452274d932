package com.cyvanor.fms.services.sync

import android.accounts.Account
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.lifecycle.LiveData
import app.attrs.SettingsStore
import app.device.DeviceInfoViewModel
import app.settings2.DashboardSettings
import app.sync2.SynchronizationViewModel
import app.sync4.SyncLogWithSteps
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.FmsAgentService
import com.cyvanor.fms.R
import com.cyvanor.fms.TestAgentApplication
import com.cyvanor.fms.dashboard.DashboardActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import fmsserver.FmsServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.ServerSocket

/**
 * Syncs asked for by broadcast, from the app's start: the agent service requests them, the system's
 * part (TestAgentApplication) runs the sync adapter, and each session reaches the management-server
 * stand-in, runs the commands it hands out and saves its log, which the dashboard lists.
 */
@RunWith(RobolectricTestRunner::class)
class FmsSyncReceiverTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as TestAgentApplication

    @Test
    fun syncBroadcastReachesTheServerAndRunsItsCommands() {
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        FmsServerStandIn.start(0).use { server ->
            val apk = folder.newFile("app.apk").apply { writeBytes(ByteArray(4096)) }
            val queue = folder.newFile("commands.txt").apply {
                writeText(
                    "{\"name\": \"setprop\", \"parameters\": {\"screen.timeout\": \"120000\"}}\n" +
                        "{\"name\": \"setprop\", \"parameters\": {\"sync.url\": \"${server.baseUrl()}/moved\"}}\n" +
                        "{\"name\": \"install\", \"parameters\": {\"package_name\": \"com.example.app\", \"label\": \"Example\", \"package_version_code\": \"3\", \"apk_url\": \"/files/app.apk\"}}\n"
                )
            }
            server.commandQueue(queue.toPath()).serveFile("/moved/files/app.apk", apk.toPath())
            SettingsStore(app).server.set(server.baseUrl())
            val logs = SynchronizationViewModel().also { AgentApplication.appComponent.inject(it) }.getItems().apply { observeForever {} }

            sync(logs)

            // The handshake with the broadcast's trigger, the sync that brings the commands, then,
            // at the server the sync.url command set, the install's download (its size, then its
            // body: off the main thread, where Room allows it) and the sync that reports the new
            // state.
            assertEquals(
                listOf("/api/handshake/", "/api/sync/", "/moved/files/app.apk", "/moved/files/app.apk", "/moved/api/sync/"),
                server.requests().map { it.path }
            )
            assertEquals("undefined", server.requests()[0].form["trigger"])
            assertEquals(120000, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
            val log = logs.value!!.single()
            assertTrue(log.log!!.isSuccessful)
            assertTrue(log.steps.toString(), log.steps.map { it.title }.containsAll(listOf("Handshake", "Synchronize with the server", "Install Example", "Configuration", "Finalize", "Synchronization done")))
            // every step succeeded, and the installed app is on the device
            assertEquals(listOf<String>(), log.steps.filter { it.status != true }.map { it.title })
            assertEquals(app.packageName, app.packageManager.getInstallerPackageName("com.example.app"))
            assertEquals("true", DashboardSettings.getSetting(app, "lastSyncSuccessful", "content://com.cyvanor.fms.dashboard.provider/syncdata"))
            assertEquals("Stand-in fleet", DashboardSettings.getFleetName(app))

            // The next sync keeps what the server's command set, and reports it.
            sync(logs)
            assertEquals(120000, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
            assertTrue(server.requests().last().form["settings"]!!.contains("\"screen.timeout\":\"120000\""))

            // A server that does not answer: the sync fails, its log comes first with its error
            // step, and the Synchronization page says so.
            SettingsStore(app).server.set("http://localhost:${ServerSocket(0).use { it.localPort }}")
            sync(logs)
            val failed = logs.value!!.first()
            assertFalse(failed.log!!.isSuccessful)
            assertTrue(failed.log!!.startTime > log.log!!.startTime)
            assertTrue(failed.steps.toString(), failed.steps.any { it.status == false && it.description.startsWith(app.getString(R.string.sync_error)) })
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.synchronizationFragment
            ShadowLooper.idleMainLooper()
            assertEquals(app.getString(R.string.sync_not_successful), dashboard.findViewById<TextView>(R.id.sync_status_text_view).text.toString())
        }
    }

    /** Sends the sync broadcast, then runs what it starts until the session has saved its log. */
    @Test
    fun aNewSyncIntervalReschedulesThePeriodicSyncInSeconds() {
        DashboardSettings.setSetting(app, "fms.sync.interval", "600", "content://com.cyvanor.fms.dashboard.provider/settings")
        ShadowLooper.idleMainLooper()

        val deviceId = DeviceInfoViewModel().also { AgentApplication.appComponent.inject(it) }.cyvanorUseCaseUtils.getDeviceId()
        val account = Account(deviceId, "com.cyvanor.fms.sync.account")
        assertEquals(600L, ContentResolver.getPeriodicSyncs(account, "com.cyvanor.fms.sync.provider").single().period)
    }

    private fun sync(logs: LiveData<List<SyncLogWithSteps>>) {
        val saved = logs.value?.size ?: 0
        app.sendBroadcast(Intent("com.cyvanor.intent.action.FMS_SYNC"))
        ShadowLooper.idleMainLooper()
        val request = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == FmsAgentService::class.java.name }
        Robolectric.buildService(FmsAgentService::class.java, request).create().startCommand(0, 1)
        app.runRequestedSyncs()
        // the session ends with the push registration (a bind to the agent itself), its end
        // broadcast and its saved log
        val end = System.currentTimeMillis() + 30_000
        while ((logs.value?.size ?: 0) == saved && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
    }
}
