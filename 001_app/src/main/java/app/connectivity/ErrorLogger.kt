package app.connectivity

import logging.Logger
import io.reactivex.rxjava3.functions.Consumer

/**
 * Used by observeEnabled; it passes each throwable unchanged to Logger.error.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger.error(it)
    }
}
