/*
 * Exposes sync history, sync progress, last-sync timing and hardware connectivity to the UI as
 * LiveData, and lets the UI toggle auto-sync and request a sync. Injected collaborators supply the
 * data: logs come from the interactor, step streams from the controller and online state from the
 * resolver. Several getters first push a fresh value into their backing MutableLiveData and then
 * return it. Connectivity updates need registerConnectivityReceiver first and
 * unregisterConnectivity at the end, which also disposes the Rx subscriptions.
 */
package app.sync2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.hardware.DistributorResolver
import app.interactor.SyncInteractor
import app.network.TimeFormat
import app.settings2.DashboardSettings
import app.settings2.DeviceSettings
import app.sync3.SyncIntervalStore
import app.sync3.SyncCancelled
import app.sync3.SyncController
import app.sync3.SyncFailed
import app.sync3.SyncProgressStep
import app.sync3.SyncStartedResult
import app.sync3.SyncStep
import app.sync3.SyncSucceeded
import app.sync4.SyncLogWithSteps
import app.sync4.SyncStepEntity
import com.cyvanor.fms.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Date
import javax.inject.Inject

class SynchronizationViewModel : ViewModel() {

    /**
     * All three injected fields are lateinit, so injection must happen before any method touches
     * them, or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var syncInteractor: SyncInteractor

    @Inject
    lateinit var hardwareLayer: DistributorResolver

    @Inject
    lateinit var syncManager: SyncController

    private val disposables = CompositeDisposable()

    /**
     * Lazy, so the log query runs only on first access, after injection; every list-derived getter
     * maps this single shared source.
     */
    private val itemsData: LiveData<List<SyncLogWithSteps>> by lazy { observeItems() }

    private val dateRangeData = MutableLiveData<Pair<Date?, Date?>>()
    private val lastSyncTimeData = MutableLiveData<Long>()
    private val syncingData = MutableLiveData<Boolean>()
    private val hardwareStatusData = MutableLiveData<Boolean>()

    fun getItems(): LiveData<List<SyncLogWithSteps>> = itemsData
    fun getItemCount(): LiveData<Int> = itemsData.map { it.size }
    fun hasMultipleItems(): LiveData<Boolean> = itemsData.map { it.size > 1 }

    fun observeHardwareStatus(): LiveData<Boolean> {
        refreshHardwareStatus()
        return hardwareStatusData
    }

    /**
     * Only progress and started-result steps map to false; cancelled, succeeded, failed and any
     * other step map to true.
     */
    fun isSyncActive(context: Context): LiveData<Boolean> =
        observeSyncStep(context).map {
            when (it) {
                is SyncProgressStep -> false
                is SyncCancelled -> true
                is SyncStartedResult -> false
                is SyncSucceeded, is SyncFailed -> true
                else -> true
            }
        }

    fun getLastSyncTime(context: Context): LiveData<String> {
        refreshLastSyncTime(context)
        return lastSyncTimeData.map { TimeFormat.formatDuration(context, it) }
    }

    /**
     * A succeeded or failed step also reloads the stored sync period and opens a new success
     * subscription, so each terminal step adds one more entry to disposables.
     */
    private fun observeSyncStep(context: Context): LiveData<SyncStep> =
        syncManager.observeSynchronizationStep().map {
            when (it) {
                is SyncSucceeded, is SyncFailed -> {
                    refreshLastSyncTime(context)
                    subscribeSyncStatus()
                    it
                }
                else -> it
            }
        }

    private fun refreshLastSyncTime(context: Context) {
        val syncTime = SyncIntervalStore.getSyncPeriodMillis(context)
        lastSyncTimeData.value = syncTime
    }

    /**
     * LiveData.setValue must run on the main thread, so isLastSyncSuccessful has to emit there.
     */
    private fun subscribeSyncStatus() {
        // Errors are only logged, and syncingData keeps its previous value; subscriptions pile up
        // until unregisterConnectivity clears them.
        disposables.add(syncInteractor.isLastSyncSuccessful()
            .subscribe({
                syncingData.value = it
            }, {
                Log.e(TAG, "", it)
            }))
    }

    private fun refreshHardwareStatus() {
        hardwareStatusData.value = hardwareLayer.isOnline()
    }

    /**
     * The intent is ignored; any delivered broadcast simply re-reads isOnline.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            refreshHardwareStatus()
        }
    }

    private fun observeItems(): LiveData<List<SyncLogWithSteps>> =
        syncInteractor.getSyncLogs()

    /**
     * Start is the stored last-sync timestamp and end is start plus the period, e.g. "1000" with
     * 60000 gives Date(1000) to Date(61000). A non-numeric value makes the let return null, so the
     * run block also sets both ends to null, the same result as a missing value.
     */
    private fun observeTimeRange(context: Context): LiveData<Pair<Date?, Date?>> =
        lastSyncTimeData.switchMap {
            DashboardSettings.getLastSync(context)?.let { lastSync ->
                try {
                    val min = lastSync.toLong()
                    val minDate = Date(min)
                    val maxDate = Date(lastSync.toLong() + it)
                    dateRangeData.value = Pair(minDate, maxDate)
                    it
                } catch (e: NumberFormatException) {
                    null
                }
            } ?: run {
                dateRangeData.value = Pair(null, null)
                it
            }
            dateRangeData
        }

    /**
     * A null end is shown as the not-available string rather than a date.
     */
    fun getTimeRange(context: Context): LiveData<Pair<String, String>> {
        return observeTimeRange(context).map {
            val start = it.first?.let { date -> TimeFormat.formatDateTimeWithSeconds(context, date) }
                ?: context.getString(R.string.fms_not_available)
            val end = it.second?.let { date -> TimeFormat.formatDateTimeWithSeconds(context, date) }
                ?: context.getString(R.string.fms_not_available)
            Pair(start, end)
        }
    }

    fun getFirstItem(): LiveData<SyncLogWithSteps?> =
        getItems().map { it.firstOrNull() }

    fun hasItems(): LiveData<Boolean> = itemsData.map { it.isNotEmpty() }

    fun isSyncing(): LiveData<Boolean> {
        subscribeSyncStatus()
        return syncingData
    }

    /**
     * On each list emission a new LiveData is returned, and it is set only if some log has the id;
     * otherwise observers receive nothing for that emission.
     */
    fun findItem(itemId: Long): LiveData<SyncLogWithSteps> {
        return itemsData.switchMap { list ->
            val result = MutableLiveData<SyncLogWithSteps>()
            val item = list.find { it.log?.id == itemId }
            item?.let { result.value = it }
            result
        }
    }

    fun enableAutoSync(context: Context) {
        DeviceSettings.setAutoSyncEnabled(context, true)
    }

    fun disableAutoSync(context: Context) {
        DeviceSettings.setAutoSyncEnabled(context, false)
    }

    /**
     * Does nothing while the controller reports a running sync; otherwise it broadcasts ACTION
     * with the source extra set to "dashboard".
     */
    fun enqueueSync(context: Context) {
        if (syncManager.isRunning()) return
        val intent = Intent(ACTION)
        intent.putExtra("com.cyvanor.intent.sync.extra_SOURCE", "dashboard")
        context.sendBroadcast(intent)
    }

    /**
     * Must follow registerConnectivityReceiver, since Android throws IllegalArgumentException for
     * a receiver that is not registered; clearing disposables also stops updates to syncingData.
     */
    fun unregisterConnectivity(context: Context) {
        context.unregisterReceiver(connectivityReceiver)
        disposables.clear()
    }

    fun registerConnectivityReceiver(context: Context) {
        val filter = IntentFilter()
        @Suppress("DEPRECATION")
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(connectivityReceiver, filter)
    }

    fun isHardwareOnline(): Boolean = hardwareLayer.isOnline()

    fun getSyncSteps(): LiveData<List<SyncStepEntity>> =
        syncManager.observeSyncSteps()

    /**
     * ACTION is the broadcast sent by enqueueSync; TAG labels the error log written by
     * subscribeSyncStatus.
     */
    companion object {
        private const val TAG = "SynchronizationVM"
        private const val ACTION = "com.cyvanor.intent.action.FMS_SYNC"
    }
}
