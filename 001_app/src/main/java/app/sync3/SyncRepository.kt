package app.sync3

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import app.action.Action
import app.action.ActionFactory
import app.action.Command
import app.action.DefaultStateAction
import app.attrs.SettingsStore
import app.cleanup.DownloadCleaner
import app.clock.TimeSync
import app.exceptions.SyncNetworkException
import app.fms.AgentConfig
import app.fms.ApplicationObject
import app.fms.HandshakeResponse
import app.fms.ServiceResult
import app.keystore.KeyAttestor
import app.keystore.KeyStoreWrapper
import logging.Logger
import app.network.PackageUtils
import app.network.PermissionUtils
import app.push.PushRegistrar
import app.rx.AppSchedulers
import app.settings3.LocationProvider
import app.settings3.SettingsApi
import app.interactor.SyncInteractor
import app.sync4.SyncStepEntity
import com.cyvanor.fms.utils.android.PermissionsActivity
import device.errors.ProvisionMessageException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import scheduling.SchedulerProvider
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit

/**
 * Implements AgentRepository by wrapping blocking platform, keystore, clock and REST calls in Rx
 * sources. Results of network calls are observed on the sync session's scheduler.
 */
class SyncRepository(
    private val context: Context,
    private val restService: AgentConfig,
    private val syncInteractor: SyncInteractor,
    private val syncLogsManager: SyncViewModel,
    private val storageManager: DownloadCleaner,
    private val timeFixerLazy: TimeSync,
    private val preferenceHelper: SettingsStore,
    private val keystore: KeyStoreWrapper,
    private val pushManager: PushRegistrar,
    private val hardwareLayer: SettingsApi,
    private val cyvanorUseCaseUtils: app.settings3.CyvanorUseCaseUtils,
) : AgentRepository {
    override fun fetchApplications(
        includeAllApps: Boolean,
        apps: List<ApplicationObject>,
    ): Single<Set<ApplicationObject>> {
        // Deferred so the package scan runs on each subscription, not when the Single is built.
        // When includeAllApps is true, apps is ignored.
        return Single.defer {
            when {
                includeAllApps -> {
                    Single.just(PackageUtils.getInstalledApps(context, true))
                }
                else -> {
                    Single.just(PackageUtils.getAppsByPackageList(context, apps))
                }
            }
        }
    }

    override fun checkApplications(
        installedApps: Set<ApplicationObject>,
    ): Single<ServiceResult> {

        // Settings are read first, and the blocking REST report then runs on the io scheduler.
        return syncInteractor.getDeviceSettings()
            .observeOn(AppSchedulers.io())
            .flatMap { settings ->
                val deviceId = cyvanorUseCaseUtils.getDeviceId()
                // An IOException becomes SyncNetworkException, so callers can tell network
                // failures apart. A ProvisionMessageException is passed on unchanged.
                try {
                    val restResult = restService.postSync(
                        deviceId,
                        installedApps,
                        settings
                    )
                    Single.just(restResult)
                } catch (e: IOException) {
                    Single.error(SyncNetworkException(e))
                } catch (e: ProvisionMessageException) {
                    Single.error(e)
                } // handle REST errors
            }.observeOn(SchedulerProvider.scheduler())
    }

    /**
     * Nothing runs until subscribed. The broadcast carries progress, action, description and
     * duration. stepId and success reach only the emitted step.
     */
    override fun reportEvent(
        progress: Int,
        action: String,
        description: String,
        stepId: Long,
        duration: Long,
        success: Boolean?,
    ): Completable {
        return Completable.fromAction {
            val extras = Intent("com.cyvanor.intent.action.SYNC_PROGRESS").apply {
                putExtra("com.cyvanor.intent.sync.extra_CURRENT_PROGRESS", progress)
                putExtra("com.cyvanor.intent.sync.extra_CURRENT_OPERATION", action)
                putExtra("com.cyvanor.intent.sync.extra_CURRENT_DESCRIPTION", description)
                putExtra("com.cyvanor.intent.sync.extra_CURRENT_TIME", duration)
            }
            context.sendBroadcast(extras)
            syncLogsManager.emitStep(
                SyncProgressStep(
                    action,
                    description,
                    stepId,
                    duration,
                    success
                )
            )
        }
    }

    override fun getAgentInfo(): LiveData<List<SyncStepEntity>> {
        return syncLogsManager.entriesLiveData
    }

    override fun validateFields(
        actions: List<Action>,
        errorBuilder: StringBuilder,
    ): Single<Boolean> {
        // Deferred so the actions are wrapped again on every subscription.
        return Single.defer {
            val actionResults: List<Single<Boolean>> =
                actions.map { action ->
                    Single.create<Boolean> { emitter ->
                        try {
                            // Each action is executed before its availability is read. An
                            // unavailable action appends its id and a newline to errorBuilder.
                            action.execute()
                            if (!action.isAvailable()) {
                                errorBuilder.append(action.id)
                                errorBuilder.append("\n")
                            }
                            emitter.onSuccess(action.isAvailable())
                        } catch (e: Exception) {
                            Log.e("SyncProcessor", e.message, e)
                            // An exception from any action fails the whole result with an error
                            // rather than false.
                            emitter.onError(e)
                        }
                    }
                }
            // AllSuccessMapper yields true only when no action reported false. An empty action
            // list yields true.
            Single.merge(actionResults)
                .toList().map(AllSuccessMapper.instance)
        }
    }

    override fun observeSettings(): LiveData<SyncStep> {
        return syncLogsManager.stepLiveData
    }

    override fun fetchCustomField(actionObject: Command): Single<Action> {
        // The action is built at subscription time. An exception from ActionFactory.create reaches
        // the subscriber as onError.
        return Single.create {
            val action: Action = ActionFactory.create(actionObject, context)
            it.onSuccess(action)
        }
    }

    /**
     * The order is push registration, then the final step, then the completion broadcast. If
     * registration throws, neither the step nor the broadcast is sent.
     */
    override fun saveSettings(lastStep: SyncStep): Completable {
        return Completable.fromAction {
            pushManager.updatePushRegistration()
            syncLogsManager.emitStep(lastStep)
            context.sendBroadcast(Intent("com.cyvanor.intent.action.SYNC_COMPLETED"))
        }
    }

    override fun sendCustomField(action: Action): Completable {
        return Completable.create { source ->
            action.execute()
            source.onComplete()
        }
    }

    /**
     * No work is done; the Completable completes immediately.
     */
    override fun startService(): Completable {
        return Completable.complete()
    }

    override fun stopService(): Completable {
        // This completes right after launching the permission screen and does not wait for the
        // user's answer. When the permission is already held, nothing is launched.
        return Completable.create { emitter ->
            if (!PermissionUtils.checkPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                PermissionUtils.startPermissionActivity(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    PermissionsActivity::class.java
                )
            }
            emitter.onComplete()
        }
    }

    override fun deleteCustomField(trigger: String): Completable {
        // On each subscription this only emits a SyncStartedResult.
        return Completable.defer {
            syncLogsManager.emitStep(SyncStartedResult())
            Completable.complete()
        }
    }

    override fun removeCustomField(cyvanorId: String?): Completable {
        return Completable.create { emitter ->
            // A reply without a custom id (an error reply) leaves the stored id as it is.
            cyvanorId?.let { preferenceHelper.vendorId.set(it) }
            emitter.onComplete()
        }
    }

    override fun syncNow(): Completable {
        // Completes only after DefaultStateAction.execute returns. An exception from execute
        // reaches the subscriber as an error.
        return Completable.create { emitter ->
            DefaultStateAction(
                context, Command("default_state", null)
            ).execute()
            emitter.onComplete()
        }
    }

    override fun observeEnabled(): Single<Boolean> {
        // A GeneralSecurityException from attestation is passed to the subscriber as an error.
        return Single.create {
            try {
                val keyattestation = KeyAttestor.attestKeyIfSupported(keystore)
                it.onSuccess(keyattestation)
            } catch (e: GeneralSecurityException) {
                it.onError(e)
            }
        }
    }

    override fun observeStatus(): Single<Boolean> {
        // Single.just runs syncWithBuildDate when observeStatus is called, not on subscription.
        return Single.just(timeFixerLazy.syncWithBuildDate())
    }

    override fun verifyApplications(
        installedApps: Set<ApplicationObject>,
        delay: Boolean,
    ): Single<ServiceResult> {
        // Deferred so a fresh timer is created for each subscription. With delay set, the report
        // waits 3000 ms on the timer's default computation scheduler.
        return Single.defer {
            val delayCompletable = if (delay) {
                Completable.timer(3000L, TimeUnit.MILLISECONDS)
            } else {
                Completable.complete()
            }
            delayCompletable
                .andThen(checkApplications(installedApps))
        }
    }

    /**
     * NTP is tried first, limited to 2000 ms. A timeout or any error becomes false. Only then is
     * syncWithFms called, and its result is discarded.
     */
    override fun resetLocalData(): Completable {
        return Single
            .create<Boolean> {
                val synced = timeFixerLazy.syncWithNtp()
                it.onSuccess(synced)
            }
            .timeout(2000, TimeUnit.MILLISECONDS)
            .onErrorResumeNext(ErrorToFalseMapper.instance)
            .flatMapCompletable { success ->
                if (success) {
                    Completable.complete()
                } else {
                    Single.just(timeFixerLazy.syncWithFms()).ignoreElement()
                }
            }
    }

    override fun clearLocalData(): Completable {
        return Completable.create {
            storageManager.runCleanup(1)
            it.onComplete()
        }
    }

    override fun flushPendingEvents(): Completable {
        return Completable.create {
            // This runs only on API 29 (Q) and only when no default ringtone is set. Otherwise it
            // completes without changes.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q &&
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE) == null
            ) {
                val uri = getDefaultRingtoneUri(context)
                // When no replacement is found, the default setting is left as it is.
                if (uri != null) {
                    Logger.debug("Trying to fix the default ringtone for ringtone type")
                    Logger.debug("getValidRingtoneUri: %s", uri)
                    RingtoneManager.setActualDefaultRingtoneUri(
                        context,
                        RingtoneManager.TYPE_RINGTONE,
                        uri
                    )
                    Logger.debug(
                        "getActualDefaultRingtoneUri: %s",
                        RingtoneManager.getActualDefaultRingtoneUri(
                            context,
                            RingtoneManager.TYPE_RINGTONE
                        )
                    )
                }
            }
            it.onComplete()
        }
    }

    /**
     * Returns the ringtone titled "Flutey Phone", built from its URI column, a slash and its id
     * column. Any cursor error is logged. Otherwise this falls back to getValidRingtoneUri, which
     * may return null.
     */
    private fun getDefaultRingtoneUri(context: Context): Uri? {
        val manager = RingtoneManager(context)
        manager.setType(RingtoneManager.TYPE_RINGTONE)
        try {
            // use closes the cursor even on the early return.
            manager.cursor.use { cursor ->
                while (cursor.moveToNext()) {
                    val ringtoneName = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                    if ("Flutey Phone" == ringtoneName) {
                        return Uri.parse(
                            cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(
                                RingtoneManager.ID_COLUMN_INDEX
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return RingtoneManager.getValidRingtoneUri(context)
    }

    /**
     * Both property sources must emit. An error in either fails the handshake. The Pair holds
     * system properties first and user properties second.
     */
    override fun getSettingsById(trigger: String): Single<HandshakeResponse> {
        return syncInteractor.getSystemProperties()
            .observeOn(AppSchedulers.mainThread())
            .zipWith(
                syncInteractor.getUserProperties()
                    .observeOn(AppSchedulers.mainThread()),
                PropertiesCombiner.instance
            )
            .observeOn(AppSchedulers.io())
            .flatMap {
                // Each lookup blocks for up to 1000 ms, so the request can wait about 2 s. Either
                // value may be null.
                val gps = getLocation(LocationManager.GPS_PROVIDER)
                val network = getLocation(LocationManager.NETWORK_PROVIDER)
                val deviceId = cyvanorUseCaseUtils.getDeviceId()
                try {
                    val restResult = restService.postEvent(
                        trigger,
                        deviceId,
                        gps,
                        network,
                        PackageUtils.getCoreApps(context),
                        it.first,
                        it.second
                    )
                    Single.just(restResult)
                } catch (e: IOException) {
                    // The IOException and a ProvisionMessageException are logged and passed on
                    // unchanged, so the sync reports them as a failure.
                    Logger.logException(e)
                    Single.error(e)
                } catch (e: ProvisionMessageException) {
                    Logger.logException(e)
                    Single.error(e)
                }
            }
            .observeOn(SchedulerProvider.scheduler())
    }

    /**
     * Blocks the caller. Any provider other than NETWORK is treated as GPS. Returns null when
     * there is no location, on timeout or on error.
     */
    private fun getLocation(provider: String): Location? {
        return try {
            Single.create<Location> { emitter ->
                val filter = provider == LocationManager.NETWORK_PROVIDER
                val location = hardwareLayer.getLastLocation(
                    if (filter) {
                        LocationProvider.NETWORK
                    } else {
                        LocationProvider.GPS
                    }
                )
                if (location != null) {
                    emitter.onSuccess(location)
                } else {
                    emitter.onError(Exception("No location found"))
                }
            }.subscribeOn(AppSchedulers.computation())
                .timeout(1000L, TimeUnit.MILLISECONDS).blockingGet()
        } catch (e: Exception) {
            Logger.error("getLocation for provider $provider: ${e.message}")
            null
        }
    }

    /**
     * Stateless, so the single shared instance is reused.
     */
    private class PropertiesCombiner : BiFunction<Map<String, Any>, Map<String, String>, Pair<Map<String, Any>, Map<String, String>>> {
        fun combine(
            systemProperties: Map<String, Any>,
            userProperties: Map<String, String>,
        ): Pair<Map<String, Any>, Map<String, String>> {
            return Pair(
                systemProperties,
                userProperties
            )
        }

        override fun apply(
            systemProperties: Map<String, Any>,
            userProperties: Map<String, String>,
        ): Pair<Map<String, Any>, Map<String, String>> {
            return combine(systemProperties, userProperties)
        }

        companion object {
            val instance = PropertiesCombiner()
        }
    }

    /**
     * Returns true when no element equals false. An empty list gives true, and null elements do
     * not count as false.
     */
    private class AllSuccessMapper : Function<List<Boolean?>, Boolean> {
        private fun allSucceeded(
            it: List<Boolean>,
        ): Boolean {
            return !it.contains(false)
        }

        override fun apply(t: List<Boolean?>): Boolean {
            return allSucceeded(t as List<Boolean>)
        }

        companion object {
            val instance = AllSuccessMapper()
        }
    }

    /**
     * Turns any error into false so that resetLocalData falls back to syncWithFms.
     */
    private class ErrorToFalseMapper : Function<Throwable, SingleSource<out Boolean>> {
        private fun emitFalseOnError(
            it: Throwable?,
        ): SingleSource<out Boolean> {
            return Single.just(false)
        }

        override fun apply(t: Throwable): SingleSource<out Boolean> {
            return emitFalseOnError(t)
        }

        companion object {
            val instance = ErrorToFalseMapper()
        }
    }

    companion object
}
