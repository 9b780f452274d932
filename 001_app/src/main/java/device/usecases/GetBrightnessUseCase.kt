package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class GetBrightnessUseCase @Inject constructor(private val hardware: SettingsApi) : UseCase<GetBrightnessUseCase.DeviceCodeRequest, GetBrightnessUseCase.DeviceCodeResponse>() {
    override fun buildUseCaseSingle(requestValues: DeviceCodeRequest): Single<DeviceCodeResponse> {
        // Reports getScreenBrightness() as read on each subscription; no range or meaning is checked
        // here.
        return Single.create { e -> e.onSuccess(DeviceCodeResponse(hardware.getScreenBrightness())) }
    }

    class DeviceCodeRequest : RequestValuesMarker
    class DeviceCodeResponse(val code: Int)
}
