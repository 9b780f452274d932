/*
 * On subscription, calls SettingsApi.setLocationMode with the request's enabled flag and always
 * LocationMode.HIGH_ACCURACY, then emits an empty response. An exception thrown by the call is
 * delivered as an error.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.LocationMode
import app.settings3.SettingsApi
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class SetLocationAccuracyUseCase @Inject constructor(private val hardware: SettingsApi) : UseCase<SetLocationAccuracyUseCase.SetLocationAccuracyRequest, SetLocationAccuracyUseCase.SetLocationAccuracyResponse>() {
    override fun buildUseCaseSingle(requestValues: SetLocationAccuracyRequest): Single<SetLocationAccuracyResponse> {
        return Single
                .create { e ->
                    hardware.setLocationMode(requestValues.enabled, LocationMode.HIGH_ACCURACY)
                    e.onSuccess(SetLocationAccuracyResponse())
                }
    }

    class SetLocationAccuracyRequest(val enabled: Boolean) : RequestValuesMarker
    class SetLocationAccuracyResponse
}
