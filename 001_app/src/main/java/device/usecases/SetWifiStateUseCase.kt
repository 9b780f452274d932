/*
 * Switches Wi-Fi on or off through SettingsApi with the requested flag, then emits an empty
 * ResponseValue once that call returns.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class SetWifiStateUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<SetWifiStateUseCase.RequestValues, SetWifiStateUseCase.ResponseValue>() {

    class RequestValues(val value: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            try {
                hardwareLayer.setWifiEnabled(requestValues.value)
                it.onSuccess(ResponseValue())
            } catch (e: IllegalStateException) {
                it.onError(e)
            }
        }
    }

}
