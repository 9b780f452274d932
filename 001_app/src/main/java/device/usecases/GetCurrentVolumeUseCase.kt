package device.usecases

import javax.inject.Inject
import app.settings3.AudioStream
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

/**
 * Reads the current ring volume level, the value the volume slider shows as a percentage of the
 * maximum (VolumeSettingsRepository).
 */
class GetCurrentVolumeUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<GetCurrentVolumeUseCase.RequestValues, GetCurrentVolumeUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker

    class ResponseValue(val volume: Int)

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        // Read on each subscription; an IllegalStateException from the audio service reaches the
        // subscriber as an error.
        return Single.create {
            it.onSuccess(ResponseValue(hardwareLayer.getStreamVolume(AudioStream.RING)))
        }
    }
}
