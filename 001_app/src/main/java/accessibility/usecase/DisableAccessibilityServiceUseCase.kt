/*
 * Removes one accessibility service from the enabled list without any certificate check. The
 * read-modify-write of the setting runs again each time the returned Single is subscribed.
 */
package accessibility.usecase

import javax.inject.Inject
import app.device.DeviceInfo
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class DisableAccessibilityServiceUseCase @Inject constructor(
    cyvanorUseCaseUtils: CyvanorUseCaseUtils,
    hardwareLayer: SettingsApi,
    retriever: DeviceInfo
) : AccessibilityServiceUseCase(cyvanorUseCaseUtils, hardwareLayer, retriever) {
    private fun removeServiceOnSubscribe(
        useCase: DisableAccessibilityServiceUseCase,
        requestValues: RequestValues,
        it: SingleEmitter<ResponseValue>
    ) {

        val enabledServices = useCase.getEnabledServices()
        // Removing a service that is absent changes nothing, yet the setting is still rewritten.
        // If the list ends up empty, the accessibility flag is set to 0.
        enabledServices.remove(requestValues.accessibilityService)
        useCase.saveEnabledServices(enabledServices)
        it.onSuccess(ResponseValue())
    }

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter -> removeServiceOnSubscribe(this, requestValues, emitter) }
    }
}
