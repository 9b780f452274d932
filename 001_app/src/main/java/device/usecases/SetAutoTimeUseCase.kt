package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

/**
 * Turns automatic (network) date and time on or off; GetAutoTimeUseCase reads it back.
 */
class SetAutoTimeUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<SetAutoTimeUseCase.SetAutoTimeRequest, SetAutoTimeUseCase.SetAutoTimeResponse>() {

    class SetAutoTimeRequest(val enabled: Boolean) : UseCase.RequestValuesMarker

    class SetAutoTimeResponse

    override fun buildUseCaseSingle(requestValues: SetAutoTimeRequest): Single<SetAutoTimeResponse> {
        return Single.create {
            // setAutoTimeEnabled writes AUTO_TIME; false means the setting could not be written.
            if (hardwareLayer.setAutoTimeEnabled(requestValues.enabled)) {
                it.onSuccess(SetAutoTimeResponse())
            } else {
                it.onError(IllegalStateException("Cannot write the automatic time setting"))
            }
        }
    }
}
