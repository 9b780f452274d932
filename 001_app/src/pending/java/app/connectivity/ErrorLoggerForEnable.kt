package app.connectivity

import gg.a_2
import hc.g_2

/**
 * Used by updateEnabled; same body as ErrorLogger, kept as a separate object.
 */
object ErrorLoggerForEnable : g_2<Throwable> {
    override fun accept(it: Throwable) {
        a_2.d(it)
    }
}
