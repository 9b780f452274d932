package interactors

import io.reactivex.rxjava3.core.Single

/**
 * Sound settings: the volume as a percentage, shown on the volume slider and sent on sync
 * (built by UseCaseFactory.createVolumePresenter).
 */
interface AudioInteractor {
    fun getVolume(): Single<Int>
}
