package device.usecases

import javax.inject.Inject
import android.content.Intent
import app.settings3.SettingsApi
import domain.UseCase
import logging.Logger
import io.reactivex.rxjava3.core.Single

/**
 * Turns airplane mode on or off (the airplane switch of the dashboard).
 */
class SetAirplaneModeUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<SetAirplaneModeUseCase.RequestValues, SetAirplaneModeUseCase.ResponseValue>() {

    class RequestValues(val enabled: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            hardwareLayer.setAirplaneModeEnabled(requestValues.enabled)
            // The radios follow the setting only once the change is announced, as the system
            // settings app does after writing it. Only system processes may send this broadcast;
            // elsewhere the written setting stands alone.
            val intent = Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)
            intent.putExtra("state", requestValues.enabled)
            try {
                hardwareLayer.sendBroadcastIntent(intent)
            } catch (e: SecurityException) {
                Logger.warn("Airplane mode change not announced: $e")
            }
            it.onSuccess(ResponseValue())
        }
    }
}
