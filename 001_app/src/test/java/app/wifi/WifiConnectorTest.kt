/*
 * WifiConnector.connect runs against the platform WifiManager, and the tests read back what it
 * saved through configuredNetworks and what it joined through the shadow's last enabled network.
 * They cover a WPA network that is saved and joined, then updated in place when the same SSID
 * comes again with other settings. They also cover an open network when no security type is given,
 * and no join for an enterprise type or when adding the network fails.
 */
package app.wifi

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiConnectorTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connector = WifiConnector(context, wifiManager)

    private fun saved(): List<WifiConfiguration> = wifiManager.configuredNetworks

    @Test
    fun savesAndJoinsTheNetworkThenReplacesItWhenTheSameSsidComesAgain() {
        assertTrue(connector.connect(WifiNetwork("WPA", "Lab", "secret-pw", true, true)))

        val wpa = saved().single()
        // SSID and passphrase are stored in double quotes, the WifiConfiguration form for text
        // values.
        assertEquals("\"Lab\"", wpa.SSID)
        assertEquals("\"secret-pw\"", wpa.preSharedKey)
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        assertTrue(wpa.hiddenSSID)
        assertEquals(WifiConfiguration.RANDOMIZATION_PERSISTENT, wpa.macRandomizationSetting)
        // Joined now: the others are disabled.
        assertEquals(wpa.networkId, shadowOf(wifiManager).lastEnabledNetwork.first)
        assertTrue(shadowOf(wifiManager).lastEnabledNetwork.second)

        // Same SSID again, now WEP with a 10-digit hex key and the device MAC: updated in place.
        assertTrue(connector.connect(WifiNetwork("wep", "Lab", "abcdef1234", false, false)))
        val wep = saved().single()
        // The same networkId shows the existing entry was updated, not a second one added.
        assertEquals(wpa.networkId, wep.networkId)
        // The 10-digit hex WEP key is stored as given, without quotes.
        assertEquals("abcdef1234", wep.wepKeys[0])
        assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
        assertEquals(WifiConfiguration.RANDOMIZATION_NONE, wep.macRandomizationSetting)
    }

    @Test
    fun openNetworkWhenNoSecurityIsGiven() {
        assertTrue(connector.connect(WifiNetwork(null, "Guest", null, false, true)))
        val open = saved().single()
        assertEquals("\"Guest\"", open.SSID)
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
    }

    @Test
    fun refusedOrUnsupportedNetworksAreNotJoined() {
        // Enterprise networks need credentials the action cannot give.
        assertFalse(connector.connect(WifiNetwork("EAP", "Corp", "pw", true, true)))
        assertTrue(saved().isEmpty())

        // From here on, adding a network fails in the shadow.
        shadowOf(wifiManager).setAddNetworkFailure()
        assertFalse(connector.connect(WifiNetwork("WPA2", "Lab", "secret-pw", true, true)))
        // Null means enableNetwork was never called after the failed add.
        assertNull(shadowOf(wifiManager).lastEnabledNetwork)
    }
}
