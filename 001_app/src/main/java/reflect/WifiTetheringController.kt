/*
 * Starts and stops Wi-Fi tethering through ConnectivityManager's hidden startTethering and
 * stopTethering methods, and reads hotspot state through WifiManager's hidden getWifiApState
 * method. All three are resolved by reflection on first use through lazy properties.
 * startTethering needs an instance of the hidden OnStartTetheringCallback class, so ProxyBuilder
 * generates a subclass at runtime, and every call on it is routed to handleInvocation.
 * handleInvocation forwards the two known callbacks to an optional TetheringCallback. enable and
 * disable both pass tethering type 0, and isEnabled compares the state to 13.
 */
package reflect

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import app.util.getConnectivityManager
import app.util.getWifiManager
import com.cyvanor.fms.AgentApplication
import logging.Logger
import com.android.dx.stock.ProxyBuilder
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

object WifiTetheringController: HiddenApi {

    /*
     * Hidden class ConnectivityManager.OnStartTetheringCallback {
     *     void onTetheringStarted()
     *     void onTetheringFailed()
     * }
     */
    private val callbackClass: Class<*> by lazy @SuppressLint("PrivateApi") {
        // Because this is lazy, the hidden nested class is loaded only when tethering is first
        // started. Class.forName throws ClassNotFoundException if the class is absent.
        Class.forName("android.net.ConnectivityManager\$OnStartTetheringCallback")
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the events it cares
     * about.
     */
    interface TetheringCallback {
        fun onStarted() {}
        fun onFailed() {}
    }

    //  void startTethering(int, boolean, OnStartTetheringCallback, Handler)
    private val startTetheringMethod: Method by lazy {
        ConnectivityManager::class.java.getDeclaredMethod(
            "startTethering",
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            callbackClass,
            Handler::class.java
        )
    }

    //  void stopTethering(int)
    private val stopTetheringMethod: Method by lazy {
        ConnectivityManager::class.java.getDeclaredMethod(
            "stopTethering",
            Int::class.javaPrimitiveType
        )
    }

    //  int getWifiApState()
    private val wifiApStateMethod: Method by lazy {
        WifiManager::class.java.getDeclaredMethod(
            "getWifiApState"
        )
    }

    private fun startTetheringWithCallback(
        type: Int,
        showProvisionUI: Boolean,
        callback: TetheringCallback?,
        handler: Handler?
    ) {
        // ProxyBuilder writes the generated subclass under cacheDir, and build() creates an
        // instance whose method calls all go to handleInvocation along with the given callback.
        val proxy = ProxyBuilder.forClass(callbackClass).dexCache(AgentApplication.app.cacheDir).handler(InvocationHandler { target, method, args -> handleInvocation(callback, target, method, args) }).build()
        // Arguments follow the hidden signature in order: type, showProvisionUI, callback proxy,
        // handler.
        startTetheringMethod.invoke(AgentApplication.app.getConnectivityManager(), type, showProvisionUI, proxy, handler)
    }

    private fun stopTetheringWithType(type: Int) {
        stopTetheringMethod.invoke(AgentApplication.app.getConnectivityManager(), type)
    }

    private fun readWifiApState(wifiManager: WifiManager) = wifiApStateMethod.invoke(AgentApplication.app.getWifiManager()) as Int

    /**
     * Dispatches by method name alone, and returns null for both tethering callbacks because they
     * are void.
     */
    private fun handleInvocation(callback: TetheringCallback?, proxy: Any, method: Method, args: Array<out Any>): Any? {
        if (args.isNotEmpty()) {
            Logger.warn("Unexpected args for ${method.name}: $args")
        }
        return when (method.name) {
            "onTetheringStarted" -> {
                callback?.onStarted()
                null
            }

            "onTetheringFailed" -> {
                callback?.onFailed()
                null
            }

            else -> {
                // Unexpected method: call the base method.
                Logger.warn("Unexpected method, calling super: $method")
                // Any other method, such as one inherited from Object, runs the superclass
                // implementation so the proxy still behaves as an ordinary object.
                ProxyBuilder.callSuper(proxy, method, *args)
            }
        }
    }

    override fun enable() {
        // No callback is passed, so success or failure of the start is not reported back.
        startTetheringWithCallback(0, false, null, null)
    }

    override fun disable() {
        stopTetheringWithType(0)
    }

    override fun isEnabled(): Boolean {
        // Returns true only when getWifiApState returns exactly 13. Every other state returns
        // false.
        return readWifiApState(AgentApplication.app.getWifiManager()) == 13
    }
}
