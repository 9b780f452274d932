package com.cyvanor.fms.services.provision.dispatching.receiver

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.provider.Settings
import app.attrs.SettingsStore
import com.cyvanor.fms.TestAgentApplication
import com.cyvanor.fms.services.provision.execution.ExecutorService
import fmsserver.FmsServerStandIn
import org.junit.Assert.assertEquals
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
import java.io.File

/**
 * Payloads through the program's own start and pipeline: the receiver starts the QR or file
 * provisioning service, which loads, gates and verifies the payload before it hands its actions to
 * the executor; the executor runs them.
 */
@RunWith(RobolectricTestRunner::class)
class ProvisionReceiverTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val payload = """{"actions":[{"action":"enable_wifi","object":{"wifi.ssid":"office","wifi.security":"WPA",""" +
        """"wifi.password":"secret123"}},{"action":"setprop","object":{"stay.awake":"1"}}]}"""

    @Test
    fun unsignedQrPayloadIsRefusedAtVerificationWhileTheExecutorRunsTheSameActions() {
        // the secure token is on by default: an unsigned payload never reaches the executor
        assertEquals(null, provision())

        // the executor, as a trusted provision reaches it, runs each action of the payload
        run(Intent(app, ExecutorService::class.java).putExtra("actions", payload))
        // the actions run off the main thread, one after the other
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (Settings.Global.getInt(app.contentResolver, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0) == 3) break
            Thread.sleep(100)
        }
        assertTrue(app.getSystemService(WifiManager::class.java)!!.isWifiEnabled)
        assertEquals(3, Settings.Global.getInt(app.contentResolver, Settings.Global.STAY_ON_WHILE_PLUGGED_IN))
    }

    @Test
    fun fileOnAMountedVolumeRegistersTheDeviceWithTheServer() {
        // installed as the device's owner, with the permissions its manifest asks for
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        FmsServerStandIn.start(0).use { server ->
            SettingsStore(app).server.set(server.baseUrl())
            // an unsigned file keeps only its device actions (the secure token is on by default)
            val volume = folder.newFolder("USB1")
            File(volume, "cyvanor.txt").writeText("""{"actions":[{"action":"device_action","object":{"token":"t-1"}}]}""")

            (app as TestAgentApplication).sendBroadcastWithData(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)))
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                shadowOf(app).nextStartedService?.let { run(it) } ?: Thread.sleep(50)
                if (shadowOf(app).broadcastIntents.any { it.action == "com.cyvanor.intent.action.FMS_SYNC" }) break
            }

            // the registration reaches the server, then the device asks for a sync
            val registration = server.requests().single { it.path == "/api/actions/requests/" }
            assertTrue(registration.body, registration.body.contains("\"token\":\"t-1\""))
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.cyvanor.intent.action.FMS_SYNC" })
        }
    }

    /** Sends the QR broadcast, runs the service it starts and returns the executor that one starts. */
    private fun provision(): Intent? {
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent("com.cyvanor.intent.action.QR_CODE").putExtra("provision", payload))
        ShadowLooper.idleMainLooper()
        run(shadowOf(app).nextStartedService)
        for (i in 0 until 30) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(app).nextStartedService
            if (next?.component?.className?.endsWith(".ExecutorService") == true) return next
            if (next == null) Thread.sleep(100)
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun run(intent: Intent) {
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
    }
}
