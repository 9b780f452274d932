package app.connectivity

import gg.a_2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Used by updateEnabled; same body as ErrorLogger, kept as a separate object.
 */
object ErrorLoggerForEnable : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        a_2.d(it)
    }
}
