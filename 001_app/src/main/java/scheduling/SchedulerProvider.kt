package scheduling

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The scheduler a sync session (SyncHandler.syncWithServerStart) subscribes and observes on: one
 * background thread, so the steps of a session run in order and off the main thread.
 */
object SchedulerProvider {
    private val scheduler: Scheduler = Schedulers.single()

    @JvmStatic
    fun scheduler(): Scheduler = scheduler
}
