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
import push.PushRepository
import push.SubscriptionManager2

/**
 * Every 480 minutes: marks deleted the stored notifications older than the push store's
 * auto-delete duration (30 days unless set), subscription by subscription. Timestamps are in
 * seconds, as the push server gives them.
 */
class DeleteWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params), KoinComponent {

    private val repository: Lazy<PushRepository> = inject()

    private val subscriptionManager: Lazy<SubscriptionManager2> = inject()

    override fun getKoin(): Koin = ScopeProvider.get()

    override suspend fun doWork(): Result {
        withContext(Dispatchers.IO) {
            val olderThan = System.currentTimeMillis() / 1000 - repository.value.autoDeleteDurationSeconds
            subscriptionManager.value.getSubscriptionIds().forEach {
                repository.value.deleteNotifications(it, olderThan)
            }
        }
        return Result.success()
    }
}
