package app.provisioning

import core.executeAction
import android.app.Service
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.cyvanor.fms.services.provision.execution.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The provisioning gates from the app's start: a scanned (QR) or tapped (NFC, silent) payload goes
 * through ProvisionReceiver and its provisioning service, and what passes the external-provisioning
 * and secure-token flags reaches the executor. The flags are set by their actions.
 */
@RunWith(RobolectricTestRunner::class)
class ProvisioningRepositoryImplTest {

    private val app = RuntimeEnvironment.getApplication()
    private val deviceAction = """{"action":"device_action","object":{"token":"t-1"}}"""
    private val payload = """{"actions":[{"action":"enable_nfc"},$deviceAction]}"""
    private val qr = Intent("com.cyvanor.intent.action.QR_CODE").putExtra("provision", payload)
    private val nfc = Intent("com.cyvanor.intent.action.CYVANOR_NDEF")
        .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(NdefRecord.createMime("text/plain", payload.toByteArray()))))

    @Test
    fun payloadsPassTheExternalProvisioningAndSecureTokenGates() {
        // both flags are on by default: an unsigned payload keeps only its device actions
        assertEquals(listOf("""{"actions":[$deviceAction]}"""), provision(qr))

        // secure token off: a scanned payload is refused, a silent one passes whole
        executeAction("disable_jws_secure_tag")
        assertEquals(listOf(payload), provision(qr, nfc))

        // external provisioning off refuses every source
        executeAction("disable_external_provisioning")
        assertEquals(emptyList<String>(), provision(qr, nfc))
    }

    /** Sends the broadcasts, runs the provisioning services they start and returns what reaches the executor. */
    private fun provision(vararg broadcasts: Intent): List<String?> {
        shadowOf(app).clearStartedServices()
        broadcasts.forEach { app.sendBroadcast(it) }
        val executed = ArrayList<String?>()
        repeat(40) {
            ShadowLooper.idleMainLooper()
            val started = shadowOf(app).nextStartedService ?: return@repeat Thread.sleep(50)
            if (started.component!!.className == ExecutorService::class.java.name) executed += started.getStringExtra("actions")
            else Robolectric.buildService(Class.forName(started.component!!.className).asSubclass(Service::class.java), started).create().startCommand(0, 1)
        }
        return executed
    }
}
