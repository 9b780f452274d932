/*
 * On each subscription, emits a ResponseValue whose enabled flag is the Boolean returned by
 * SettingsApi.isAirplaneMode(). The request carries no data, and Single.create turns anything
 * thrown by that call into an error.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class GetAutomaticTimeUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<GetAutomaticTimeUseCase.RequestValues, GetAutomaticTimeUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker

    class ResponseValue(val enabled: Boolean)

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            val autoTime = hardwareLayer.isAirplaneMode()
            it.onSuccess(ResponseValue(autoTime))
        }
    }

}
