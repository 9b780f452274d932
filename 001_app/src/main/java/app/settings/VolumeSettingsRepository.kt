package app.settings

import core.UseCaseHandler
import device.usecases.GetCurrentVolumeUseCase
import device.usecases.GetRingVolumeUseCase
import device.usecases.VolumePercentageUseCase
import interactors.AudioInteractor
import io.reactivex.rxjava3.core.Single

/**
 * The ring volume as a percentage of its maximum, for the volume slider and sync.
 */
class VolumeSettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getCurrentVolumeUseCase: GetCurrentVolumeUseCase,
    private val getMaxVolumeUseCase: GetRingVolumeUseCase,
    private val getVolumePercentageUseCase: VolumePercentageUseCase
) : AudioInteractor {

    /**
     * Reads the current and the maximum level, then lets VolumePercentageUseCase turn them into a
     * percentage (the configured percentage when the level is its default).
     */
    override fun getVolume(): Single<Int> =
        Single.zip(
            useCaseHandler.execute(getCurrentVolumeUseCase, GetCurrentVolumeUseCase.RequestValues()),
            useCaseHandler.execute(getMaxVolumeUseCase, GetRingVolumeUseCase.RequestValues())
        ) { current, max -> VolumePercentageUseCase.VolumeRequest(current.volume, max.volume) }
            .flatMap { useCaseHandler.execute(getVolumePercentageUseCase, it) }
            .map { it.percentage }
}
