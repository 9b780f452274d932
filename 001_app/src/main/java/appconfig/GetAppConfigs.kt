/*
 * Reads the app configs from the repository's observeAll and hands the list back wrapped in a
 * single Response; the request carries no parameters.
 */
package appconfig

import javax.inject.Inject
import app.config.AppConfig
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import repository.AppConfigRepository
import domain.UseCase

class GetAppConfigs @Inject constructor(
    private val configStore: AppConfigRepository
) : UseCase<GetAppConfigs.Request, GetAppConfigs.Response>() {

    override
    fun execute(requestValues: Request): Single<Response> =
        configStore.observeAll().map(ListResponseMapper)

    class Request : UseCase.RequestValuesMarker

    class Response(val appConfigs: List<AppConfig>)

    private object ListResponseMapper : Function<List<AppConfig>, Response> {
        override fun apply(t: List<AppConfig>): Response =
            Response(t)
    }

}
