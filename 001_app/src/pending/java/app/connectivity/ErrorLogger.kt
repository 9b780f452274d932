package app.connectivity

import gg.a_2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Used by observeEnabled; it passes each throwable unchanged to a_2.d.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        a_2.d(it)
    }
}
