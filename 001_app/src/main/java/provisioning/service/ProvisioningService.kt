/*
 * Turns a start intent into a provisioning run and dispatches the resulting actions. It uses raw
 * provisioning data when the intent carries a provision type, and otherwise a configuration parsed
 * by the subclass. The interactor then turns the source strings into action strings, and each one
 * is handed to ExecutorService in its own start call. The whole chain runs on the io scheduler and
 * its subscription is held until onDestroy clears it. Subclasses supply parsing and the UI and
 * silent flags.
 */
package provisioning.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import provisioning.ProvisioningInteractor
import logging.Logger
import app.provisioning2.ProvisionConfiguration
import device.errors.ProvisionException
import app.provisioning2.ProvisionType
import app.settings3.SettingsApi
import app.util.startForegroundNotification
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.services.provision.execution.ExecutorService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

abstract class ProvisioningService(val name: String) : Service() {

    @Inject
    lateinit var provisioningInteractor: ProvisioningInteractor

    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    @Throws(ProvisionException::class)
    abstract fun parseConfig(intent: Intent): ProvisionConfiguration?
    abstract fun isUiIncluded(): Boolean
    abstract fun isSilent(): Boolean

    @Inject
    lateinit var hardwareLayer: SettingsApi

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification(777, "external_provisioning_channel_id", "External provisioning")
        // Injection fills the lateinit fields that onStartCommand reads, so it must come before
        // any start command is handled.
        AgentApplication.appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any provisioning chain still running. Since doOnTerminate calls stopSelf, this
        // normally runs after a chain has already ended.
        disposables.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            Logger.warn("onStartCommand: intent is null")
            return START_NOT_STICKY
        }
        val serializableExtra = intent.getSerializableExtra("com.cyvanor.fms.extra.PROVISION_TYPE")

        // A missing or wrongly typed extra becomes null here, which sends the request down the
        // default configuration path below.
        val provisionType: ProvisionType? = serializableExtra as? ProvisionType

        var sourceObservable: Single<List<String>>? = null

        // Start provision using raw data
        if (provisionType != null) {
            val parameters = intent.extractProvisionData()
            val path = parameters.filePath
            // Such paths end the command without provisioning and without calling stopSelf.
            if (path != null && path.contains("emulated")) {
                // Ignore emulated path
                Logger.info("Ignore emulated path")
                return START_NOT_STICKY
            }
            sourceObservable = provisioningInteractor.provisionFromData(
                name,
                isSilent(),
                provisionType,
                parameters
            )
        }
        // Start default provision
        if (sourceObservable == null) {
            Logger.debug("Default provisioning found")
            // A ProvisionException thrown here escapes onStartCommand synchronously instead of
            // going through the Rx error handler.
            val provisioningConfig = parseConfig(intent)
            if (provisioningConfig != null) {
                sourceObservable = provisioningInteractor.provisionFromConfiguration(provisioningConfig)
            }
            if (sourceObservable == null) {
                // When parseConfig returns null, an error Single is used, so the failure is logged
                // by ErrorLogger and the service still stops.
                sourceObservable = Single.error(IllegalArgumentException("Not expect the provision configuration to be null"))
            }
        }

        val observable = sourceObservable
            ?.flatMap {
                // On the default path provisionType is null here.
                provisioningInteractor.prepareActions(it, provisionType)
            }
            ?.flatMapCompletable {
                executeActions(it) }
            ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.doOnTerminate {
                stopSelf()
            }
            ?.subscribe({
                logProvisionSuccess()
            }, ErrorLogger.instance)!!

        disposables.add(observable)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * A single shared consumer that logs every error reaching the end of the chain.
     */
    private class ErrorLogger : Consumer<Throwable> {
        fun logError(throwable: Throwable) {
            Logger.error(throwable)
        }

        override fun accept(throwable: Throwable) {
            logError(throwable)
        }

        companion object {
            val instance = ErrorLogger()
        }
    }

    private fun executeActions(actions: List<String>): Completable {
        return Completable.fromAction {
            // Executes on an io thread, and an exception from startService fails the Completable
            // into ErrorLogger.
            runActions(actions, this)
        }
    }

    companion object {
        private fun logProvisionSuccess() {
            Logger.debug("Provision success")
        }

        private fun runActions(actions: List<String>, service: ProvisioningService) {
            if (actions.isEmpty()) {
                // An empty list is only logged; the loop below does nothing and the run still
                // counts as a success.
                Logger.debug("executeActions: actions are empty or null")
            }

            actions.forEach {
                // Each action string gets its own intent and start call, and carries the
                // subclass's UI flag.
                val intent =  Intent(service, ExecutorService::class.java)
                intent.putExtra("actions", it)
                intent.putExtra("include_ui", service.isUiIncluded())
                service.startService(intent)
            }
        }
    }
}
