package push

import io.reactivex.rxjava3.core.Completable
import model.CyvanorPushAction

/**
 * Runs the command carried by a push message (built over DeviceCommandUseCase by
 * UseCaseFactory.createPushActionPresenter).
 */
interface PushActionSource {
    fun execute(action: CyvanorPushAction): Completable
}
