package core

import domain.UseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Runs use cases for the interactors built in UseCaseFactory. It holds no state, so one instance
 * can serve every interactor.
 */
class UseCaseHandler @Inject constructor() {

    /**
     * Returns the use case's Single for [requestValues]. Building is deferred to subscription, so
     * it runs on the io scheduler and an exception thrown while building reaches the subscriber as
     * an error. The result is handed back on the main thread, where the view models set their
     * LiveData; a caller that blocks on it must not be on the main thread.
     */
    fun <Q : UseCase.RequestValuesMarker, P : Any> execute(useCase: UseCase<Q, P>, requestValues: Q): Single<P> =
        Single.defer { useCase.execute(requestValues) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
