/*
 * Turns a volume level into a percentage of max. When the level equals the default level derived
 * from the configured percentage, it reports that percentage unchanged.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class VolumePercentageUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<VolumePercentageUseCase.VolumeRequest, VolumePercentageUseCase.VolumeResponse>() {
    override fun buildUseCaseSingle(requestValues: VolumeRequest): Single<VolumeResponse> {
        return Single
                .create { emitter ->
                    val volumePercentage = utils.readSetting("volume_percentage", "content://com.cyvanor.fms.dashboard.provider/settings")?.toInt() ?: 100
                    // Both values round half up. For example, max 15 with 50 percent gives a
                    // default of 8 (7.5 + 0.5). Level 8 then reports 50, not the computed 53.
                    val defaultVolume = (requestValues.max * volumePercentage / 100f + 0.5f).toInt()
                    val currentRate = (requestValues.level / requestValues.max.toFloat() * 100 + 0.5f).toInt()
                    // At the configured default level the configured percentage is reported as is
                    emitter.onSuccess(VolumeResponse(if (requestValues.level == defaultVolume) volumePercentage else currentRate))
                }
    }

    class VolumeRequest(val level: Int, var max: Int) : RequestValuesMarker
    class VolumeResponse(val percentage: Int)
}
