/*
 * Persists one AppConfig through the repository and answers with an empty Response once the save
 * has finished.
 */
package appconfig

import javax.inject.Inject
import app.config.AppConfig
import io.reactivex.rxjava3.core.Single
import repository.AppConfigRepository
import domain.UseCase

class SaveAppConfig @Inject constructor(
    private val configStore: AppConfigRepository
) : UseCase<SaveAppConfig.Request, SaveAppConfig.Response>() {

    override
    fun execute(requestValues: Request): Single<Response> =
        configStore.save(requestValues.appConfig)
            .andThen(Single.just(Response()))

    class Request(val appConfig: AppConfig) : UseCase.RequestValuesMarker

    class Response
}
