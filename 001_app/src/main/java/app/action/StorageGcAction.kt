/*
 * Runs a download-storage cleanup whose mode comes from the gc_policy parameter. An unknown policy
 * is rejected with result 2, and cleanup failures give -1.
 */
package app.action

import android.content.Context
import app.cleanup.DownloadCleaner
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import javax.inject.Inject

class StorageGcAction (context: Context, actionObject: Command): BaseAction(context, actionObject) {
    /**
     * Maps each policy name to the mask passed to runCleanup: the routine clear is 1 and clearing
     * all downloads is 2.
     */
    private val gcPolicies = mapOf(
        CLEAR_DOWNLOAD_ROUTINE to 1,
        CLEAR_ALL_DOWNLOADS to 2
    )

    init {
        AgentApplication.appComponent.inject(this)
    }

    companion object{
        const val CLEAR_DOWNLOAD_ROUTINE = "CLEAR_DOWNLOAD_ROUTINE"
        const val CLEAR_ALL_DOWNLOADS = "CLEAR_ALL_DOWNLOADS"
    }

    @Inject
    lateinit var storageManager: DownloadCleaner

    override fun getTitle(): String
        = getString(R.string.action_fl_gc) + command.parameters["gc_policy"] as String?

    override fun execute() {
        try {
            val policy = command.parameters["gc_policy"] as String?
            val mode = gcPolicies[policy] ?: run {
                setResult(2, "unsupported policy $policy")
                return
            }
            storageManager.runCleanup(mask = mode)
            setStatus(1)
        }catch (e: Exception){
            Logger.w(e)
            // The exception message can be null, which is passed through as is.
            setResult(-1, e.message)
        }
    }
}
