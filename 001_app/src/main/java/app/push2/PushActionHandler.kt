package app.push2

import core.UseCaseHandler
import io.reactivex.rxjava3.core.Completable
import model.CyvanorPushAction
import provisioning.commands.DeviceCommandUseCase
import push.PushActionSource

/**
 * Runs a push command through DeviceCommandUseCase (built by
 * UseCaseFactory.createPushActionPresenter); completes when the command has run.
 */
class PushActionHandler(
    private val useCaseHandler: UseCaseHandler,
    private val processPushAction: DeviceCommandUseCase
) : PushActionSource {

    override fun execute(action: CyvanorPushAction): Completable =
        useCaseHandler.execute(processPushAction, DeviceCommandUseCase.PushRequest(action)).ignoreElement()
}
