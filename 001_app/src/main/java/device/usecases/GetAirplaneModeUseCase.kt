/*
 * Reads the airplane-mode flag from SettingsApi and emits it as ResponseValue.enabled. The read
 * runs inside Single.create, so it happens again on each subscription, and every subscriber gets
 * the state at that moment.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class GetAirplaneModeUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<GetAirplaneModeUseCase.RequestValues, GetAirplaneModeUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker

    class ResponseValue(val enabled: Boolean)

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            val airplaneMode = hardwareLayer.isAirplaneMode()
            it.onSuccess(ResponseValue(airplaneMode))
        }
    }

}
