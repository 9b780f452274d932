package app.settings

import core.UseCaseHandler
import device.usecases.AppListUseCase
import interactors.AutoLaunchInteractor
import io.reactivex.rxjava3.core.Single

/**
 * The auto-launch screen's data: the header switch and the apps that can be launched at start.
 */
class AutoLaunchSettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getAutoLaunchStatusUseCase: AppListUseCase
) : AutoLaunchInteractor {

    override fun getAutoLaunchStatus(): Single<AppListUseCase.AppListResponse> =
        useCaseHandler.execute(getAutoLaunchStatusUseCase, AppListUseCase.AppListRequest())
}
