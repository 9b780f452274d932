/*
 * Turns the hotspot on and off through WifiManager's hidden setWifiApEnabled and isWifiApEnabled
 * methods, which are looked up by reflection when the object is first used. enable turns client
 * Wi-Fi off and then starts the access point with no configuration. disable stops the access point
 * and then turns client Wi-Fi back on. Every call fetches the WifiManager from
 * AgentApplication.app.
 */
package reflect

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import app.util.getWifiManager
import com.cyvanor.fms.AgentApplication
import java.lang.reflect.Method

object LegacyWifiApController: HiddenApi {

    /**
     * getDeclaredMethod runs when the object is initialized and throws NoSuchMethodException if
     * WifiManager has no such method, so the first access to the object fails.
     */
    private val setWifiApEnabledMethod =
        WifiManager::class.java.getDeclaredMethod("setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType)

    private val isWifiApEnabledMethod =
        WifiManager::class.java.getDeclaredMethod("isWifiApEnabled").apply { isAccessible = true }

    private fun invokeSetWifiApEnabled(wifiManager: WifiManager, wifiConfiguration: WifiConfiguration?, enable: Boolean): Boolean {
        // The Boolean result is returned, but startWifiAp and stopWifiAp both ignore it.
        return setWifiApEnabledMethod(wifiManager, wifiConfiguration, enable) as Boolean
    }

    private fun readWifiApEnabled(wifiManager: WifiManager): Boolean {
        return isWifiApEnabledMethod(wifiManager) as Boolean
    }

    private fun startWifiAp(wifiConfiguration: WifiConfiguration? = null) {
        // Client Wi-Fi is switched off before the access point is requested. stopWifiAp does the
        // same two steps in reverse order.
        AgentApplication.app.getWifiManager().isWifiEnabled = false
        invokeSetWifiApEnabled(AgentApplication.app.getWifiManager(), wifiConfiguration, true)
    }

    private fun stopWifiAp() {
        invokeSetWifiApEnabled(AgentApplication.app.getWifiManager(), null, false)
        AgentApplication.app.getWifiManager().isWifiEnabled = true
    }

    override fun enable() {
        startWifiAp()
    }

    override fun disable() {
        stopWifiAp()
    }

    override fun isEnabled(): Boolean {
        return readWifiApEnabled(AgentApplication.app.getWifiManager())
    }
}
