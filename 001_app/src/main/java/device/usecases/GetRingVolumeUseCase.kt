/*
 * Emits the ring stream's maximum volume from SettingsApi.getStreamMaxVolume each time it is
 * subscribed. An IllegalStateException is passed to onError explicitly. Any other exception
 * escapes the try block, and Single.create reports it as an error itself.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.AudioStream
import app.settings3.SettingsApi
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class GetRingVolumeUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<GetRingVolumeUseCase.RequestValues, GetRingVolumeUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker

    class ResponseValue(val volume: Int)

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            try {
                // The ring stream's maximum level, the scale of the volume percentage.
                val volume: Int = hardwareLayer.getStreamMaxVolume(AudioStream.RING)
                it.onSuccess(ResponseValue(volume))
            } catch (e: IllegalStateException) {
                it.onError(e)
            }
        }
    }

}
