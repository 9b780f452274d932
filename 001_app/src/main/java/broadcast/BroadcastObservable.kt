/*
 * Turns matching broadcasts into an Rx stream. Each subscription creates its own receiver, hands
 * it to the observer as the Disposable, and then registers it. Disposing unregisters it.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Emits every broadcast matching the filter, from a receiver registered on subscription and
 * unregistered on dispose (view models reload their settings on system state changes).
 */
class BroadcastObservable(private val context: Context, private val filter: IntentFilter) : Observable<Intent>() {

    override fun subscribeActual(observer: Observer<in Intent>) {
        val receiver = Receiver(context, observer)
        // onSubscribe comes first so the observer can dispose before registration; register then
        // sees disposed and skips.
        observer.onSubscribe(receiver)
        receiver.register(filter)
    }

    private class Receiver(
        private val context: Context,
        private val observer: Observer<in Intent>
    ) : BroadcastReceiver(), Disposable {
        private var disposed = false
        private var registered = false

        /**
         * register and dispose share a lock, so a dispose racing a register never leaves the
         * receiver registered.
         */
        @Synchronized
        fun register(filter: IntentFilter) {
            if (disposed) return
            context.registerReceiver(this, filter)
            registered = true
        }

        override fun onReceive(context: Context, intent: Intent) {
            // Intents that arrive after dispose are dropped.
            if (!isDisposed) observer.onNext(intent)
        }

        @Synchronized
        override fun dispose() {
            if (disposed) return
            disposed = true
            // Unregisters only a registered receiver, because Android throws when asked to
            // unregister an unknown one.
            if (registered) context.unregisterReceiver(this)
        }

        @Synchronized
        override fun isDisposed(): Boolean = disposed
    }
}
