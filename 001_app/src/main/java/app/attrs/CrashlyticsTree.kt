package app.attrs

import android.util.Log
import crashlytics.CrashlyticsManager
import timber.log.Timber

class CrashlyticsTree(
    private val crashlyticsManager: CrashlyticsManager
) : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Debug and verbose logs are neither printed nor reported
        if (priority != Log.DEBUG && priority != Log.VERBOSE) {
            super.log(priority, tag, message, t)
            // Only entries carrying a throwable are reported; plain messages of any kept priority
            // just go to logcat.
            if (t != null) {
                crashlyticsManager.recordException(t)
            }
        }
    }
}
