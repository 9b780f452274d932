package app.hardware

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Tells the sync screen (SynchronizationViewModel) whether the device has a connected network,
 * re-read on each CONNECTIVITY_ACTION.
 */
class DistributorResolver @Inject constructor(context: Context) {

    private val context: Context = context.applicationContext

    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
