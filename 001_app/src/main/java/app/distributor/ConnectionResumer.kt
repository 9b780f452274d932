package app.distributor

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * ServiceConnection that resumes the waiting continuation with the bound binder and itself.
 */
class ConnectionResumer(private val continuation: Continuation<Pair<IBinder, ServiceConnection>?>) :
    ServiceConnection {
    /**
     * The connection is passed back with the binder so the caller can later unbind it.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        continuation.resume((binder as IBinder) to this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
