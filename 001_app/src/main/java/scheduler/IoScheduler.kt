package scheduler

import io.reactivex.rxjava3.core.Scheduler

/**
 * The RxJava 3 scheduler for I/O work, bound by ServiceModule.provideIoScheduler (Schedulers.io()).
 */
class IoScheduler(val scheduler: Scheduler)
