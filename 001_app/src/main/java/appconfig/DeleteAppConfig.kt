/*
 * Removes the stored app config for one package name through the repository and reports success
 * with an empty Response.
 */
package appconfig

import javax.inject.Inject
import io.reactivex.rxjava3.core.Single
import repository.AppConfigRepository
import domain.UseCase

class DeleteAppConfig @Inject constructor(
    private val configStore: AppConfigRepository
) : UseCase<DeleteAppConfig.Request, DeleteAppConfig.Response>() {

    override
    /**
     * The Response is emitted only after delete completes; a delete error fails the Single
     * instead.
     */
    fun execute(requestValues: Request): Single<Response> =
        configStore.delete(requestValues.packageName)
            .andThen(Single.just(Response()))

    class Request(val packageName: String) : UseCase.RequestValuesMarker

    class Response
}
