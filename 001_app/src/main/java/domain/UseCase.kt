package domain

import io.reactivex.rxjava3.core.Single

/**
 * Base of the app's Rx use cases: Q is the request, P the response. UseCaseHandler runs one
 * through [execute]; a subclass overrides either [execute] or [buildUseCaseSingle].
 */
abstract class UseCase<Q : UseCase.RequestValuesMarker, P : Any> {

    /**
     * Builds the Single that does the work for [requestValues]. A subclass that overrides
     * [execute] instead never reaches this; one that overrides neither gets an error Single.
     */
    protected open fun buildUseCaseSingle(requestValues: Q): Single<P> =
        Single.error(UnsupportedOperationException("${javaClass.name} builds no Single"))

    /**
     * The Single for [requestValues]: by default the one [buildUseCaseSingle] builds.
     */
    open fun execute(requestValues: Q): Single<P> = buildUseCaseSingle(requestValues)

    /**
     * Marks a class as the request values of a use case.
     */
    interface RequestValuesMarker
}
