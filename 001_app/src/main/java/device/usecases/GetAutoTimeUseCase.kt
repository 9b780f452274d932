package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class GetAutoTimeUseCase @Inject constructor(private val hardware: SettingsApi) : UseCase<GetAutoTimeUseCase.SecureFlagRequest, GetAutoTimeUseCase.SecureFlagResponse>() {
    override fun buildUseCaseSingle(requestValues: SecureFlagRequest): Single<SecureFlagResponse> {
        // The flag is read anew on each subscription; an exception from isAutoTimeEnabled() reaches
        // the subscriber as an error.
        return Single.create { e -> e.onSuccess(SecureFlagResponse(hardware.isAutoTimeEnabled())) }
    }

    class SecureFlagRequest : RequestValuesMarker
    class SecureFlagResponse(val enabled: Boolean)
}
