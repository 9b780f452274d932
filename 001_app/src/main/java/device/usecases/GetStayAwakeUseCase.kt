package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class GetStayAwakeUseCase @Inject constructor(private val hardware: SettingsApi) : UseCase<GetStayAwakeUseCase.HardwareFlagRequest, GetStayAwakeUseCase.HardwareFlagResponse>() {
    override fun buildUseCaseSingle(requestValues: HardwareFlagRequest): Single<HardwareFlagResponse> {
        // The flag is read anew on each subscription; an exception from isStayAwakeEnabled() reaches the
        // subscriber as an error.
        return Single.create { e -> e.onSuccess(HardwareFlagResponse(hardware.isStayAwakeEnabled())) }
    }

    class HardwareFlagRequest : RequestValuesMarker
    class HardwareFlagResponse(val enabled: Boolean)
}
