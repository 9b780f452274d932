package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

/**
 * Turns NFC on or off (the NFC row of the connectivity settings).
 */
class SetNfcStateUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<SetNfcStateUseCase.RequestValues, SetNfcStateUseCase.ResponseValue>() {

    class RequestValues(val enabled: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        // setNfcEnabled toggles NFC and waits for the adapter; like the other connectivity setters, its
        // result is not checked and the screen reloads the real state afterwards.
        return Single.create {
            hardwareLayer.setNfcEnabled(requestValues.enabled)
            it.onSuccess(ResponseValue())
        }
    }
}
