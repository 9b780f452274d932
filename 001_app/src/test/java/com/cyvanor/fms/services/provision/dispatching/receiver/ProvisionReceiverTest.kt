package com.cyvanor.fms.services.provision.dispatching.receiver

import android.app.Service
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import com.cyvanor.fms.services.provision.execution.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A QR payload through the program's own start and pipeline: the receiver starts the QR provisioning
 * service, which loads, gates and verifies the payload before it would hand its actions to the
 * executor; the executor runs them.
 */
@RunWith(RobolectricTestRunner::class)
class ProvisionReceiverTest {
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
