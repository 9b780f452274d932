/*
 * Receives push messages and parses each payload from JSON into a CyvanorPushAction. It hands that
 * action to the injected PushActionSource and runs the returned Completable on the IO scheduler.
 * The registration callbacks only build a text and pass it to logEvent.
 */
package com.cyvanor.fms.utils

import android.annotation.SuppressLint
import android.content.Context
import com.cyvanor.fms.AgentApplication
import logging.Logger
import push.PushActionSource
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import com.google.gson.Gson
import model.CyvanorPushAction
import push.PushMessageReceiver

class CyvanorMessagingBroadcastReceiver : PushMessageReceiver() {
    /**
     * Injection runs during construction, so pushInteractor is set before any callback reads it.
     * appComponent must already exist when the receiver is created.
     */
    init {
        AgentApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var pushInteractor: PushActionSource

    @SuppressLint("CheckResult")
    override fun onMessage(context: Context, message: ByteArray, instance: String) {
        logEvent(context, "onMessage: message=${String(message)}, instance=$instance")
        // A payload that Gson cannot parse yields null, so nothing is dispatched and only an error
        // is logged.
        parseMessage(message)?.let {
            // Completion is ignored and only errors are logged. The subscription is not kept, so
            // nothing can cancel it.
            dispatchMessage(it)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe({
                }, { error -> Logger.error(error) })
        } ?: run {
            Logger.error("Cannot retrieve the push message action")
        }
    }

    private fun parseMessage(message: ByteArray): CyvanorPushAction? {
        return try {
            Gson().fromJson<CyvanorPushAction>(String(message), CyvanorPushAction::class.java)
        } catch (e: Exception) {
            Logger.error(e.message)
            null
        }
    }

    private fun dispatchMessage(action: CyvanorPushAction): Completable {
        Logger.debug("onMessage: $action")
        return pushInteractor.execute(action)
    }

    override fun onNewEndpoint(context: Context, endpoint: String, instance: String) {
        logEvent(context, "onNewEndpoint: endpoint=$endpoint, instance=$instance")
    }

    override fun onUnregistered(context: Context, instance: String) {
        logEvent(context, "onUnregistered: instance=$instance")
    }

    override fun onRegistrationFailed(context: Context, instance: String) {
        logEvent(context, "onRegistrationFailed: instance=$instance")
    }

    private fun logEvent(context: Context, message: String) {
    }
}
