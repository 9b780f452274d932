/*
 * Declares the sync data calls as Rx types and LiveData: single reads of device properties,
 * settings, user properties and last-sync success, a completable write of a log with its steps,
 * and observable logs.
 */
package app.interactor

import androidx.lifecycle.LiveData
import app.sync4.SyncLogEntity
import app.sync4.SyncLogWithSteps
import app.sync4.SyncStepEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Device data sent on sync and the sync log (implemented by SyncDataSource).
 */
interface SyncInteractor {
    fun getSystemProperties(): Single<Map<String, Any>>
    fun getSyncLogs(): LiveData<List<SyncLogWithSteps>>
    fun isLastSyncSuccessful(): Single<Boolean>
    fun saveSyncLog(log: SyncLogEntity, steps: List<SyncStepEntity>): Completable
    fun getDeviceSettings(): Single<Map<String, Any>>
    fun getUserProperties(): Single<Map<String, String>>
}
