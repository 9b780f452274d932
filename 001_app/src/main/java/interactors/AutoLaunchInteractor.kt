package interactors

/**
 * Auto-launch settings, built over AppListUseCase by UseCaseFactory.createAutoLaunchPresenter.
 */
interface AutoLaunchInteractor
