package scheduler

import io.reactivex.rxjava3.core.Scheduler

/**
 * The RxJava 3 main-thread scheduler, bound by ServiceModule.provideMainScheduler
 * (AndroidSchedulers.mainThread()).
 */
class MainScheduler(val scheduler: Scheduler)
