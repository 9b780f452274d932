/*
 * Collects sync results for a dashboard and publishes them as deferred writes. Each enqueue call
 * or setLastSync adds a Completable that, when run, saves one value as a dashboard setting through
 * a content provider URI and records it in a local map. The custom ID is the exception and is
 * saved through CustomIdStore instead. mergedWrites runs everything queued on the computation
 * scheduler. A failed save is logged and the write still completes, so one failing setting does
 * not fail the merged result.
 */
package app.sync3

import android.content.Context
import app.fms.ApplicationObject
import app.provider.AppFilter
import customid.CustomIdStore
import app.settings2.DashboardSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import java.util.Date

/**
 * Queues dashboard writes as deferred Completables. Nothing is written until mergedWrites is
 * subscribed.
 */
class SyncDashboardWriter(private val context: Context, private val customIDStore: CustomIdStore) {
    /**
     * The list is never cleared, so each subscription to mergedWrites repeats every write queued
     * so far.
     */
    private val pendingWrites: MutableList<Completable> = mutableListOf()

    fun enqueueConnected(connected: Boolean) {
        // Completable.create only stores the lambda; the value captured here is written each time
        // the Completable is subscribed.
        pendingWrites.add(Completable.create { writeConnected(it, connected) })
    }

    fun enqueueAppWhiteList(list: List<ApplicationObject>?) {
        pendingWrites.add(Completable.create { writeAppWhiteList(it, list) })
    }

    fun enqueueOrganizationId(organizationId: String?) {
        pendingWrites.add(Completable.create { writeOrganizationId(it, organizationId) })
    }

    fun enqueueOrganizationName(organizationName: String?) {
        pendingWrites.add(Completable.create { writeOrganizationName(it, organizationName) })
    }

    fun enqueueProfileName(profileName: String?) {
        pendingWrites.add(Completable.create { writeProfileName(it, profileName) })
    }

    fun enqueueFleetName(fleetName: String?) {
        pendingWrites.add(Completable.create { writeFleetName(it, fleetName) })
    }

    fun enqueueFleetId(fleetId: String?) {
        pendingWrites.add(Completable.create { writeFleetId(it, fleetId) })
    }

    fun enqueueCustomId(customId: String?) {
        // syncValues gets the custom ID at enqueue time; writeCustomId never touches syncValues,
        // so this is the only place it is recorded.
        syncValues["customId"] = customId
        pendingWrites.add(Completable.create { writeCustomId(it, customId) })
    }

    fun enqueueCyvanorId(cyvanorId: String?) {
        pendingWrites.add(Completable.create { writeCyvanorId(it, cyvanorId) })
    }

    fun enqueueLastSyncSuccessful(lastSyncSuccessful: Boolean) {
        pendingWrites.add(Completable.create { writeLastSyncSuccessful(it, lastSyncSuccessful) })
    }

    fun setLastSync(lastSync: Date) {
        // lastSyncDate changes immediately, while the provider only sees the new date after
        // mergedWrites is subscribed.
        lastSyncDate = lastSync
        pendingWrites.add(Completable.create { writeLastSync(it, lastSync) })
    }

    /**
     * The getter builds a new merge over the list as it stands on each access; the merge completes
     * once every queued write completes and fails on the first write that errors.
     */
    val mergedWrites: Completable
        get() = Completable.merge(pendingWrites)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
    /**
     * Fixed fallback value returned until setLastSync is first called; only this class can change
     * it.
     */
    var lastSyncDate: Date = Date(1483225200000L)
        private set
    /**
     * Holds the latest value per key, with null allowed; LinkedHashMap keeps keys in
     * first-insertion order.
     */
    private val syncValues: MutableMap<String, String?> = LinkedHashMap()

    private fun writeConnected(completable: CompletableEmitter, connected: Boolean) {
        // Booleans are stored as the strings true or false.
        putSyncValue("connected", connected.toString(), "content://com.cyvanor.fms.dashboard.provider/syncdata")
        completable.onComplete()
    }

    private fun writeAppWhiteList(completable: CompletableEmitter, list: List<ApplicationObject>?) {
        // Entries with a null packageName are dropped. A null list is treated like an empty
        // list.
        val packages = list?.mapNotNull { it.packageName }?.joinToString(",") ?: ""
        // The result is the packages, a comma, then the developer whitelist: packages a,b and a
        // dev list of c give a,b,c, while a null list gives ,c.
        val webPackages = StringBuilder().append(packages).append(',').append(
            AppFilter.getDevWhiteList(context).joinToString(",")
        ).toString()
        putSyncValue(
            "appWhiteList",
            webPackages,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeOrganizationId(completable: CompletableEmitter, organizationId: String?) {
        putSyncValue(
            "organizationId",
            organizationId,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeOrganizationName(completable: CompletableEmitter, organizationName: String?) {
        putSyncValue(
            "organizationName",
            organizationName,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeProfileName(completable: CompletableEmitter, profileName: String?) {
        putSyncValue(
            "profileName",
            profileName,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeFleetName(completable: CompletableEmitter, fleetName: String?) {
        putSyncValue(
            "fleetName",
            fleetName,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeFleetId(completable: CompletableEmitter, fleetId: String?) {
        putSyncValue(
            "fleetId",
            fleetId,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeCustomId(completable: CompletableEmitter, customId: String?) {
        try {
            customIDStore.saveSyncValue(customId)
        } catch (e: Exception) {
            // Exceptions from the store are only logged, so the write still completes.
            logging.Logger.error(e)
        }
        completable.onComplete()
    }

    private fun writeCyvanorId(completable: CompletableEmitter, cyvanorId: String?) {
        putSyncValue(
            "cyvanorId",
            cyvanorId,
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeLastSyncSuccessful(
        completable: CompletableEmitter,
        lastSyncSuccessful: Boolean
    ) {
        putSyncValue(
            "lastSyncSuccessful",
            lastSyncSuccessful.toString(),
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    private fun writeLastSync(completable: CompletableEmitter, lastSync: Date) {
        // Stored as milliseconds since the epoch, taken from Date.time.
        putSyncValue(
            "lastSync",
            lastSync.time.toString(),
            "content://com.cyvanor.fms.dashboard.provider/syncdata"
        )
        completable.onComplete()
    }

    // Keeps the value locally and publishes it to the dashboard provider
    private fun putSyncValue(key: String, value: String?, uri: String) {
        // The local map is updated before the provider call, so it holds the value even if
        // publishing throws.
        syncValues[key] = value
        try {
            DashboardSettings.setSetting(context, key, value, uri)
        } catch (e: Exception) {
            // Swallowing the exception here lets the calling write reach onComplete.
            logging.Logger.error(e)
        }
    }
}
