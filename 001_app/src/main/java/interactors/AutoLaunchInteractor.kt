package interactors

import device.usecases.AppListUseCase
import io.reactivex.rxjava3.core.Single

/**
 * Auto-launch settings, built over AppListUseCase by UseCaseFactory.createAutoLaunchPresenter.
 */
interface AutoLaunchInteractor {
    fun getAutoLaunchStatus(): Single<AppListUseCase.AppListResponse>
}
