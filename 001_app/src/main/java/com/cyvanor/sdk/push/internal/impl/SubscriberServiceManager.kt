package com.cyvanor.sdk.push.internal.impl

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.WorkManager
import app.push3.PushLogger
import com.cyvanor.sdk.push.internal.service.SubscriberService
import di.ScopeProvider
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import push.PushRepository

/**
 * Holds what the push SDK needs to drive the websocket subscriber service: the context it starts
 * SubscriberService with and the WorkManager that runs [ServiceStartWorker] (once after each
 * subscription change, and every 180 minutes).
 */
class SubscriberServiceManager(val context: Context, val workManager: WorkManager) {

    /**
     * (Re)starts SubscriberService while push is enabled; the service then follows the stored
     * subscriptions.
     */
    class ServiceStartWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

        private val repository: Lazy<PushRepository> = inject()

        override fun getKoin(): Koin = ScopeProvider.get()

        override fun doWork(): Result {
            if (!repository.value.isPushEnabled) {
                PushLogger.debug("SubscriberServiceManager", "ServiceStartWorker: push disabled, nothing to start")
                return Result.success()
            }
            PushLogger.debug("SubscriberServiceManager", "ServiceStartWorker: starting the subscriber service")
            applicationContext.startService(Intent(applicationContext, SubscriberService::class.java))
            return Result.success()
        }
    }
}
