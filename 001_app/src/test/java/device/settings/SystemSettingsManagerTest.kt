package device.settings

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import app.device.DeviceInfoViewModel
import app.settings3.AudioStream
import callbacks.InstallCallback
import callbacks.UninstallListener
import com.cyvanor.famocosdk.CyvanorSdkManager
import com.cyvanor.fms.AgentApplication
import core.onBinderThread
import com.cyvanor.famocosdk.VendorSdkService
import device.errors.LocationException
import device.errors.NfcException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import java.io.File
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SystemSettingsManagerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val resolver get() = context.contentResolver
    private lateinit var defaultZone: TimeZone

    @Before
    fun setUp() {
        defaultZone = TimeZone.getDefault()
        forgetVendorSdk()
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(defaultZone)
        forgetVendorSdk()
    }

    /** The device layer as the app's graph holds it. */
    private fun manager() = DeviceInfoViewModel().also { AgentApplication.appComponent.inject(it) }.hardwareLayer as SystemSettingsManager

    /** CyvanorSdkManager keeps the first instance it finds; each test starts without one. */
    private fun forgetVendorSdk() {
        CyvanorSdkManager::class.java.getDeclaredField("sCyvanorSdkManager").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun wifiOnOffReachesTheWifiManager() {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val settings = manager()

        assertTrue(settings.setWifiEnabled(false))
        assertFalse(wifiManager.isWifiEnabled)
        assertFalse(settings.isWifiEnabled())

        assertTrue(settings.setWifiEnabled(true))
        assertTrue(wifiManager.isWifiEnabled)
        assertTrue(settings.isWifiEnabled())
    }

    @Test
    fun ringVolumeIsSetPerStreamAndForAllStreams() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val settings = manager()

        settings.setStreamVolume(5, AudioStream.RING, false)
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_RING))
        assertEquals(5, settings.getStreamVolume(AudioStream.RING))
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), settings.getStreamMaxVolume(AudioStream.RING))

        settings.setAllStreamsVolume(2, false)
        for (stream in AudioStream.values()) {
            assertEquals(stream.name, 2, settings.getStreamVolume(stream))
        }
    }

    @Test
    fun screenTimeoutAcceptsOnlyTheListedValues() {
        val settings = manager()

        assertTrue(settings.setScreenTimeout(60000))
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT))
        assertEquals(60000, settings.getScreenTimeout())

        try {
            settings.setScreenTimeout(12345)
            fail("an unlisted timeout must be refused")
        } catch (e: Exception) {
            assertEquals("Invalid screen timeout value", e.message)
        }
        assertEquals(60000, settings.getScreenTimeout())
    }

    @Test
    fun manualTimeZoneTurnsAutomaticZoneOffAndBackOn() {
        val settings = manager()

        settings.setManualTimeZone("Europe/Paris")
        assertEquals(0, Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE))
        assertFalse(settings.isAutoTimeZoneEnabled())
        assertEquals("Europe/Paris", TimeZone.getDefault().id)
        assertEquals("Europe/Paris", settings.getDefaultTimeZone().id)

        settings.enableAutoTimeZone()
        assertTrue(settings.isAutoTimeZoneEnabled())
    }

    @Test
    fun automaticTimeOffClearsNetworkAndGpsTime() {
        val settings = manager()

        assertTrue(settings.setAutoTimeEnabled(true))
        assertTrue(settings.isAutoTimeEnabled())

        Settings.Global.putInt(resolver, "auto_time_gps", 1)
        assertTrue(settings.setAutoTimeEnabled(false))
        assertFalse(settings.isAutoTimeEnabled())
        assertEquals(0, Settings.Global.getInt(resolver, "auto_time_gps"))
    }

    @Test
    @Config(shadows = [ShadowLocalePicker::class])
    fun localeGoesToThePlatformLocalePicker() {
        manager().setLocale(Locale.FRANCE)

        assertEquals(Locale.FRANCE, ShadowLocalePicker.lastLocale)
    }

    @Test
    fun ntpServersAreGlobalSettings() {
        val settings = manager()

        settings.putGlobalString("ntp_server", "ntp.lab.example")
        settings.putGlobalString("ntp_server_2", "a.example|b.example")

        assertEquals("ntp.lab.example", Settings.Global.getString(resolver, "ntp_server"))
        assertEquals("a.example|b.example", settings.getGlobalString("ntp_server_2"))
    }

    @Test
    fun dataRoamingGoesThroughTheVendorSdkWhenTheDeviceHasIt() {
        val service = VendorSdkService()
        Shadow.extract<ShadowContextImpl>((context as ContextWrapper).baseContext)
            .setSystemService("famocosdk", CyvanorSdkManager(context, service))

        assertTrue(manager().setDataRoamingEnabled(true))
        assertEquals(true, service.dataRoaming)

        service.resultCode = CyvanorSdkManager.FAIL
        assertFalse(manager().setDataRoamingEnabled(false))
    }

    @Test
    fun dataRoamingFallsBackToGlobalSettingsWithoutTheVendorSdk() {
        val settings = manager()

        assertTrue(settings.setDataRoamingEnabled(true))
        assertEquals(1, Settings.Global.getInt(resolver, "data_roaming"))
        assertTrue(settings.isDataRoamingEnabled())

        assertTrue(settings.setDataRoamingEnabled(false))
        assertFalse(settings.isDataRoamingEnabled())
    }

    @Test
    fun firewallCallsReportFailureWithoutTheVendorSdk() {
        val settings = manager()

        assertNull(settings.getSavedRulesPackageChecksum())
        assertEquals(-1, settings.initCustomRulesInstallation())
        assertEquals(-1, settings.startCustomRulesInstallation())
        assertEquals(-1, settings.uninstallCustomRules())
    }

    @Test
    fun missingNfcAndLocationSettingAreReportedAsDeviceErrors() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, false)
        val settings = manager()

        try {
            settings.checkNfcSupported()
            fail("no NFC hardware must be reported")
        } catch (e: NfcException) {
            assertFalse(settings.isNfcSupported())
        }

        Settings.Secure.putString(resolver, Settings.Secure.LOCATION_MODE, null)
        try {
            settings.getLocationMode()
            fail("a missing location mode must be reported")
        } catch (e: LocationException) {
            assertFalse(settings.isLocationEnabled())
        }
    }

    @Test
    fun installAndUninstallGoThroughThePackageInstaller() {
        val apk = File(context.cacheDir, "ex.apk").apply { writeBytes(ByteArray(1024) { it.toByte() }) }
        val results = mutableListOf<Triple<String, Int, Boolean>>()
        val callback = object : InstallCallback, UninstallListener {
            override fun onInstallResult(packageName: String, resultCode: Int, success: Boolean) {
                results.add(Triple(packageName, resultCode, success))
            }

            override fun onResult(packageName: String, success: Boolean, resultCode: Int) {
                results.add(Triple(packageName, resultCode, success))
            }
        }
        val settings = manager()

        // The session installer blocks its caller until the installer's answer reaches the main
        // looper, so each call runs on another thread.
        onBinderThread { settings.installApk("com.ex", apk.absolutePath, callback) }
        assertEquals("com.ex", context.packageManager.packageInstaller.allSessions.single().appPackageName)
        assertEquals(context.packageName, context.packageManager.getInstallerPackageName("com.ex"))
        onBinderThread { settings.uninstallPackage("com.ex", callback) }

        assertEquals(listOf(Triple("com.ex", PackageInstaller.STATUS_SUCCESS, true)).let { it + it }, results)
        assertTrue(context.packageManager.getInstalledApplications(0).none { it.packageName == "com.ex" })
    }
}
