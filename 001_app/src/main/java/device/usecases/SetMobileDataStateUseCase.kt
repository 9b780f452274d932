package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class SetMobileDataStateUseCase @Inject constructor(private val hardware: SettingsApi) : UseCase<SetMobileDataStateUseCase.SetHardwareParameterRequest, SetMobileDataStateUseCase.SetHardwareParameterResponse>() {
    override fun buildUseCaseSingle(requestValues: SetHardwareParameterRequest): Single<SetHardwareParameterResponse> {
        // The request flag drives airplane mode directly; success is emitted only after
        // setMobileDataEnabled returns, and a throw reaches the subscriber.
        return Single
                .create { e ->
                    hardware.setMobileDataEnabled(requestValues.enabled)
                    e.onSuccess(SetHardwareParameterResponse())
                }
    }

    class SetHardwareParameterRequest(val enabled: Boolean) : RequestValuesMarker
    class SetHardwareParameterResponse
}
