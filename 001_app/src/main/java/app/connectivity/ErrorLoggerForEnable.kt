/*
 * Used by updateEnabled; it passes each throwable unchanged to Logger.error.
 */
package app.connectivity

import logging.Logger
import io.reactivex.rxjava3.functions.Consumer

object ErrorLoggerForEnable : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger.error(it)
    }
}
