/*
 * Checks that PushRegistrar.updatePushRegistration follows the "push.enabled" setting. One calls
 * list records every PushClient method invoked through a proxy and every PushLifecycle start or
 * stop, in order. A missing setting and "true" both connect and start; "false" only disconnects.
 */
package app.push

import android.content.Context
import app.settings3.SettingsStore
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import push.sdk.PushClient
import push.sdk.PushLifecycle

@RunWith(RobolectricTestRunner::class)
class PushRegistrarTest {

    private val context = RuntimeEnvironment.getApplication()

    private val calls = mutableListOf<String>()

    /**
     * Records the method name and returns null, the result for every PushClient method.
     */
    private val pushClient = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PushClient::class.java)) { _, method, _ ->
        calls += method.name
        null
    } as PushClient

    private val lifecycle = object : PushLifecycle {
        override fun start(context: Context) {
            calls += "start"
        }

        override fun stop(context: Context) {
            calls += "stop"
        }
    }

    /**
     * Only getSetting("push.enabled") is answered; any other call gets null.
     */
    private fun settings(pushEnabled: String?) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsStore::class.java)) { _, method, args ->
        if (method.name == "getSetting" && args[0] == "push.enabled") pushEnabled else null
    } as SettingsStore

    @Test
    fun pushFollowsThePushEnabledSettingAndIsOnUntilSetOff() {
        PushRegistrar(context, settings(null), pushClient, lifecycle).updatePushRegistration()
        assertEquals(listOf("connect", "start"), calls)

        // The list is shared by every registrar in the test, so it is cleared before each new
        // case.
        calls.clear()
        PushRegistrar(context, settings("true"), pushClient, lifecycle).updatePushRegistration()
        assertEquals(listOf("connect", "start"), calls)

        // the agent may not unregister itself: disabling only disconnects
        calls.clear()
        PushRegistrar(context, settings("false"), pushClient, lifecycle).updatePushRegistration()
        assertEquals(listOf("disconnect"), calls)
    }
}
