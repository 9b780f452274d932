package app.accessibility

import accessibility.AccessibilityPresenter
import apps.AppManager
import accessibility.usecase.AccessibilityServiceUseCase
import accessibility.usecase.DisableAccessibilityServiceUseCase
import accessibility.usecase.EnableAccessibilityServiceUseCase
import accessibility.usecase.PartitionAccessibilityServicesUseCase
import component.PackageComponentName
import core.UseCaseHandler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Enables (after the certificate check), disables and sorts accessibility services through the
 * accessibility use cases; as the AppManager of FmsAgentBroadcastReceiver it keeps the tracked
 * apps' services in step with what is installed.
 */
class AccessibilityPresenterImpl(
    private val useCaseHandler: UseCaseHandler,
    private val enableAccessibilityServiceUseCase: EnableAccessibilityServiceUseCase,
    private val disableAccessibilityServiceUseCase: DisableAccessibilityServiceUseCase,
    private val checkAccessibilityServicesUseCase: PartitionAccessibilityServicesUseCase
) : AccessibilityPresenter, AppManager {

    fun enableService(service: PackageComponentName): Completable =
        useCaseHandler.execute(enableAccessibilityServiceUseCase, AccessibilityServiceUseCase.RequestValues(service))
            .ignoreElement()

    fun disableService(service: PackageComponentName): Completable =
        useCaseHandler.execute(disableAccessibilityServiceUseCase, AccessibilityServiceUseCase.RequestValues(service))
            .ignoreElement()

    /**
     * Splits the services into those whose rule currently matches and the others.
     */
    fun checkServices(services: List<PackageComponentName>): Single<PartitionAccessibilityServicesUseCase.ResponseValue> =
        useCaseHandler.execute(checkAccessibilityServicesUseCase, PartitionAccessibilityServicesUseCase.RequestValues(services))

    override fun addApp(app: PackageComponentName): Completable = enableService(app)

    override fun removeApp(app: PackageComponentName): Completable = disableService(app)

    /**
     * Enables the services that resolve (their app is installed) and disables the others, one
     * after the other since each step rewrites the same secure setting.
     */
    override fun checkApps(apps: List<PackageComponentName>): Completable =
        checkServices(apps).flatMapCompletable { result ->
            Completable.concat(result.packageToEnable.map { enableService(it) } + result.packageToDisable.map { disableService(it) })
        }
}
