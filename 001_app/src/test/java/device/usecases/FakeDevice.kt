package device.usecases

import app.settings3.SettingsApi
import app.settings3.SettingsStore
import java.lang.reflect.Proxy

/**
 * Map-backed stand-in of the device layer (SettingsApi / SettingsStore) for the tests of the
 * settings repositories and use cases that look only at the calls reaching that layer: every call
 * is recorded, and [answers] gives the value a call returns (false / null when absent).
 */
class FakeDevice {
    val calls = ArrayList<Pair<String, List<Any?>>>()
    val answers = HashMap<String, (Array<Any?>) -> Any?>()

    val api: SettingsApi = fake(SettingsApi::class.java)
    val store: SettingsStore = fake(SettingsStore::class.java)

    fun called(name: String): List<List<Any?>> = calls.filter { it.first == name }.map { it.second }

    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val arguments = args ?: emptyArray()
            calls.add(method.name to arguments.toList())
            val result = answers[method.name]?.invoke(arguments)
            when {
                result != null -> result
                method.returnType == java.lang.Boolean.TYPE -> false
                method.returnType == Integer.TYPE -> 0
                method.returnType == java.lang.Long.TYPE -> 0L
                else -> null
            }
        } as T
}
