package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class SetBluetoothStateUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<SetBluetoothStateUseCase.RequestValues, SetBluetoothStateUseCase.ResponseValue>() {

    class RequestValues(val enabled: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            // Applied on each subscription. A throw here becomes onError through Single.create.
            hardwareLayer.setBluetoothEnabled(requestValues.enabled)
            it.onSuccess(ResponseValue())
        }
    }
}
