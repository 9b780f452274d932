package app.connectivity

import gg.a_2
import hc.g_2

/**
 * Used by observeEnabled; it passes each throwable unchanged to a_2.d.
 */
object ErrorLogger : g_2<Throwable> {
    override fun accept(it: Throwable) {
        a_2.d(it)
    }
}
