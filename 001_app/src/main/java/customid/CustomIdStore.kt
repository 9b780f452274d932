package customid

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * The device's custom id (owner name) kept by the dashboard provider, and the preferred custom id
 * provider (implementation: app.sync.SyncDataProvider).
 */
interface CustomIdStore {
    fun observeSyncData(): Flowable<String>
    fun saveSyncValue(value: String?)
    fun getPreferredProvider(): String
    fun loadSyncValue(): String
    fun setPreferredProvider(provider: String)
    fun observePreferredProvider(): Observable<String>
}
