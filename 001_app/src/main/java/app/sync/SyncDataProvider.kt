/*
 * Implements CustomIdStore by keeping an id string in DashboardSettings and a provider name in
 * SettingsStore. observeSyncData returns a Flowable that registers a content observer when
 * subscribed and emits the current id right away. It then emits a fresh read on each change, and
 * unregisters the observer when cancelled.
 */
package app.sync

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

import app.attrs.SettingsStore

import customid.CustomIdStore

import app.settings2.DashboardSettings

import hu.akarnokd.rxjava3.bridge.RxJavaBridge

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.Observable

class SyncDataProvider(private val context: Context, private val preferencesHelper: SettingsStore) : CustomIdStore {

    // Emits the current sync value each time the provider reports a change
    private class SyncContentObserver(private val emitter: FlowableEmitter<String>,
                                      private val provider: SyncDataProvider,
                                      handler: Handler?) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Change callbacks that carry no URI are ignored.
            if (uri != null) {
                emitter.onNext(provider.loadSyncValue())
            }
        }
    }

    private fun registerObserver(provider: SyncDataProvider, emitter: FlowableEmitter<String>) {
        // A Handler built with no argument binds to the calling thread's Looper, so subscribing
        // needs a thread that has one.
        val handler = Handler()
        val observer = SyncContentObserver(emitter, provider, handler)
        val uri = Uri.parse("content://com.cyvanor.fms.dashboard.provider/syncdata")
        provider.context.contentResolver.registerContentObserver(uri, false, observer)
        // Gives each new subscriber the current value without waiting for a change.
        emitter.onNext(provider.loadSyncValue())
        // Ties the observer's lifetime to the subscription.
        emitter.setCancellable { unregisterObserver(provider, observer) }
    }

    private fun unregisterObserver(provider: SyncDataProvider, contentObserver: SyncContentObserver) {
        provider.context.contentResolver.unregisterContentObserver(contentObserver)
    }

    override fun observeSyncData(): Flowable<String> {
        val provider = this
        // LATEST keeps only the newest unread value for a slow consumer.
        return Flowable.create({ emitter ->
            registerObserver(provider, emitter)
        }, BackpressureStrategy.LATEST)
    }

    override fun saveSyncValue(value: String?) {
        // Null is stored as "", so after saveSyncValue(null), loadSyncValue returns "".
        DashboardSettings.setCustomId(context, value ?: "")
    }

    override fun getPreferredProvider(): String {
        return preferencesHelper.currentCustomProvider.get()
    }

    override fun loadSyncValue(): String {
        // Returns "" when no id is stored, never null.
        return DashboardSettings.getCustomId(context) ?: ""
    }

    override fun setPreferredProvider(provider: String) {
        return preferencesHelper.currentCustomProvider.set(provider)
    }

    override fun observePreferredProvider(): Observable<String> {
        // Converts the setting's older RxJava observable into an RxJava 3 Observable.
        return RxJavaBridge.toV3Observable(preferencesHelper.currentCustomProvider
            .asObservable())
    }
}
