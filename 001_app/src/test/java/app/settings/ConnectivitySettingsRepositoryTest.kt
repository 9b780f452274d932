package app.settings

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.cyvanor.fms.AgentApplication
import core.awaitResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.connectivity.ConnectivityViewModel

/**
 * The connectivity switches through the app's connectivity interactor, as the connectivity screen
 * gets it, down to the device's radios and settings.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectivitySettingsRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val connectivity = ConnectivityViewModel().also { AgentApplication.appComponent.inject(it) }.connectivityInteractor

    @Test
    fun everySwitchReachesItsDeviceSetting() {
        // Robolectric's device starts with Wi-Fi on, mobile data and Bluetooth off, location in
        // sensors-only mode, and without NFC hardware, where the NFC switch changes nothing.
        connectivity.setWifiEnabled(false).awaitResult()
        connectivity.setMobileDataEnabled(true).awaitResult()
        connectivity.setBluetoothEnabled(true).awaitResult()
        connectivity.setLocationEnabled(true).awaitResult()
        connectivity.setNfcEnabled(true).awaitResult()

        assertFalse((context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled)
        assertTrue((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).isDataEnabled)
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE))
    }

    @Test
    fun airplaneModeIsWrittenAnnouncedAndReadBack() {
        connectivity.setEnabled(true).awaitResult()
        assertEquals(1, Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON))
        assertTrue(connectivity.observeEnabled().awaitResult())
        val announced = shadowOf(context).broadcastIntents.single { it.action == Intent.ACTION_AIRPLANE_MODE_CHANGED }
        assertTrue(announced.getBooleanExtra("state", false))

        connectivity.setEnabled(false).awaitResult()
        assertFalse(connectivity.observeEnabled().awaitResult())
    }
}
