package app.hardware

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Tells the sync screen (SynchronizationViewModel) whether the device has a connected network,
 * re-read on each CONNECTIVITY_ACTION. Without a context (the no-argument constructor, for
 * subclasses that answer themselves) it reports offline.
 */
open class DistributorResolver() {

    private var context: Context? = null

    @Inject
    constructor(context: Context) : this() {
        this.context = context.applicationContext
    }

    @Suppress("DEPRECATION")
    open fun isOnline(): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
