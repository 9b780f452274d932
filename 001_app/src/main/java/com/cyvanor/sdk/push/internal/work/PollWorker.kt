/*
 * A WorkManager coroutine worker that, on each run, takes a PushClient from the SDK's own Koin
 * container and calls connect on an IO thread before reporting success.
 */
package com.cyvanor.sdk.push.internal.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import di.ScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import push.sdk.PushClient

class PollWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params), KoinComponent {

    /**
     * Resolution is deferred until value is read inside doWork, after the getKoin override is in
     * place.
     */
    private val serviceLazy: Lazy<PushClient> = inject()

    /**
     * Injections resolve against the SDK's own Koin instance from ScopeProvider, not the global
     * one.
     */
    override fun getKoin(): Koin = ScopeProvider.get()

    override suspend fun doWork(): Result {
        // An exception from connect propagates out of doWork, so Result.success is reached only
        // when connect returns.
        withContext(Dispatchers.IO) {
            val service = serviceLazy.value
            service.connect()
        }

        return Result.success()
    }

}
