/*
 * Looks up the app config for one package name and wraps it in a Response whose appConfig is null
 * when the repository finds nothing.
 */
package appconfig

import javax.inject.Inject
import app.config.AppConfig
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import repository.AppConfigRepository
import domain.UseCase

class GetAppConfig @Inject constructor(
    private val configStore: AppConfigRepository
) : UseCase<GetAppConfig.Request, GetAppConfig.Response>() {

    override
    fun execute(requestValues: Request): Single<Response> =
        configStore.findByPackage(requestValues.packageName)
            .map(ResponseMapper)
            .switchIfEmpty(Single.just(Response(null)))

    class Request(val packageName: String) : UseCase.RequestValuesMarker

    class Response(val appConfig: AppConfig?)

    private object ResponseMapper : Function<AppConfig, Response> {
        override fun apply(t: AppConfig): Response =
            Response(t)
    }

}
