package device.settings

import android.Manifest
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import app.device.DeviceInfoViewModel
import app.settings3.AudioStream
import com.cyvanor.fms.AgentApplication
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FmsDeviceManagerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var carriers: FakeCarriersProvider
    private lateinit var settings: SystemSettingsManager
    private lateinit var utils: FmsDeviceManager

    @Before
    fun setUp() {
        carriers = Robolectric.setupContentProvider(FakeCarriersProvider::class.java, "telephony")
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_APN_SETTINGS)
        // the device layer as the app's graph holds it
        val device = DeviceInfoViewModel().also { AgentApplication.appComponent.inject(it) }
        settings = device.hardwareLayer as SystemSettingsManager
        utils = device.cyvanorUseCaseUtils as FmsDeviceManager
    }

    private fun apnNames(): List<String> =
        context.contentResolver.query(Uri.parse("content://telephony/carriers"), null, null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toList()
        }

    private fun apn(vararg extra: Pair<String, String>) =
        mapOf("name" to "fms_lab", "apn" to "lab.apn", "mcc" to "208", "mnc" to "01") + extra

    @Test
    fun agentApnReplacesTheOldAgentApnAndBecomesPreferred() {
        settings.addApn(mapOf(app.settings3.ApnField.NAME to "fms_old", app.settings3.ApnField.APN to "old.apn"))
        settings.addApn(mapOf(app.settings3.ApnField.NAME to "operator", app.settings3.ApnField.APN to "op.apn"))

        // Keys that are no APN field are dropped.
        assertTrue(utils.addApn(apn("authtype" to "1", "bearer" to "0", "colour" to "blue")))

        assertEquals(listOf("operator", "fms_lab"), apnNames())
        assertEquals(settings.getApnIdsByNamePrefix("fms_lab").single().toString(), carriers.preferredApnId)
        assertTrue(utils.hasFmsApn())
        val stored = JsonParser.parseString(utils.getFmsApnsJson()).asJsonArray.single().asJsonObject
        assertEquals("lab.apn", stored.get("apn").asString)
        assertEquals(1, stored.get("authtype").asInt)

        // deleteFmsApns removes the agent's APNs and leaves the operator's.
        utils.deleteFmsApns()
        assertEquals(listOf("operator"), apnNames())
        assertFalse(utils.hasFmsApn())
    }

    @Test
    fun apnWithMissingOrMalformedParametersIsRefused() {
        assertFalse(utils.addApn(apn() - "mnc"))
        assertFalse(utils.addApn(apn("authtype" to "pap")))
        assertEquals(listOf<String>(), apnNames())
    }

    @Test
    fun volumePercentageScalesEachStreamButTheExcludedOnes() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 7, 0)
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0)

        utils.setVolume(50, false, setOf(AudioStream.ALARM))

        // The ring maximum 7 * 50 % = 3.5, rounded half up.
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_RING))
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_ALARM))
    }

    @Test
    fun deviceIdComesFromTheVendorSerialsOnVendorDevices() {
        ShadowBuild.setManufacturer("Cyvanor")
        ShadowSystemProperties.override("vendor.gsm.serial", "(fc12ab34) rev2")

        assertEquals("FC12AB34", utils.getDeviceId())
        assertEquals("cyvanor_id", utils.getDeviceIdKey())

        ShadowSystemProperties.override("vendor.gsm.serial", "")
        ShadowSystemProperties.override("cyvanor.serialno", "ab12cd34ef")
        assertEquals("AB12CD34EF", utils.getDeviceId())
    }

    @Test
    fun deviceIdFallsBackToTheBuildSerialElsewhere() {
        ShadowBuild.setManufacturer("Other")
        ShadowSystemProperties.override("cyvanor.serialno", "(x1)")
        ShadowBuild.setSerial("r58m123")

        // "X1" is no valid ID, so the build serial is used as it is, and labelled a serial number.
        assertEquals("R58M123", utils.getDeviceId())
        assertEquals("serial_number", utils.getDeviceIdKey())
    }

    @Test
    fun installAndUninstallCodesReadAsPlatformNames() {
        assertEquals("INSTALL_FAILED_VERSION_DOWNGRADE", utils.getInstallErrorName(-25))
        assertEquals("INSTALL_FAILED : -3", utils.getInstallErrorName(-3))
        assertEquals("DELETE_FAILED_DEVICE_POLICY_MANAGER", utils.getUninstallErrorName(-2))
    }

    @Test
    fun pinMustBeOneToSixteenUtf8Bytes() {
        assertArrayEquals("1234".toByteArray(), utils.convertPinToBytes("1234"))
        assertArrayEquals("éééééééé".toByteArray(), utils.convertPinToBytes("éééééééé"))
        assertNull(utils.convertPinToBytes("ééééééééé"))
        assertNull(utils.convertPinToBytes(""))
    }

    @Test
    fun provisioningFileMustBeReadableAndNotEmpty() {
        val file = File(context.cacheDir, "provision.json")
        assertFalse(utils.isReadableNonEmptyFile(file.path))
        file.writeText("")
        assertFalse(utils.isReadableNonEmptyFile(file.path))
        file.writeText("{\"actions\":[]}")
        assertTrue(utils.isReadableNonEmptyFile(file.path))
    }

    @Test
    fun missingFeatureIsBroadcastWithTheActionName() {
        utils.broadcastMissingFeature("enable_nfc")

        val intent = shadowOf(context).broadcastIntents.single { it.action == "com.cyvanor.intent.action.MISSING_FEATURE" }
        assertEquals("enable_nfc", intent.getStringExtra("action_name"))
    }
}
