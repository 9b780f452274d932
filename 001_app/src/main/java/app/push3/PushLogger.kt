/*
 * Writes SDK log lines to Android Logcat, but only while the shared atomic flag is on; the flag
 * starts off, so nothing is written until setEnabled(true) is called. The info, debug, warn and
 * error helpers all forward to log. The Koin container comes from ScopeProvider.
 */
package app.push3

import android.util.Log
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import di.ScopeProvider
import java.util.concurrent.atomic.AtomicBoolean

object PushLogger : KoinComponent {
    private val enabled = AtomicBoolean(false)

    fun info(message: String) {
        log(4, "AcmePush", message, null)
    }

    fun error(tag: String, message: String) {
        log(6, tag, message, null)
    }

    fun debug(tag: String, message: String) {
        log(3, tag, message, null)
    }

    fun warn(tag: String, message: String) {
        log(5, tag, message, null)
    }

    fun log(priority: Int, tag: String, message: String, t: Throwable?) {
        if (!enabled.get()) return
        // Every tag gets the same prefix, e.g. "AcmeLog" becomes "Push-sdk :: AcmeLog".
        val name = "Push-sdk :: $tag"
        // A priority outside 2 to 6 matches no branch and is silently dropped.
        when (priority) {
            2 /* Log.VERBOSE */ -> t?.let { Log.v(name, message, it) } ?: Log.v(name, message)
            3 /* Log.DEBUG */ -> t?.let { Log.d(name, message, it) } ?: Log.d(name, message)
            4 /* Log.INFO */ -> t?.let { Log.i(name, message, it) } ?: Log.i(name, message)
            5 /* Log.WARN */ -> t?.let { Log.w(name, message, it) } ?: Log.w(name, message)
            6 /* Log.ERROR */ -> t?.let { Log.e(name, message, it) } ?: Log.e(name, message)
        }
    }

    fun setEnabled(enabled: Boolean) {
        // The disable notice is logged before the flag is cleared, and the enable notice after it
        // is set, so both are written.
        if (!enabled) debug(tag = "AcmeLog", message = "Disabled log recording")
        this.enabled.set(enabled)
        if (enabled) debug(tag = "AcmeLog", message = "Enabled log recording")
    }

    override fun getKoin(): Koin = ScopeProvider.get()
}
