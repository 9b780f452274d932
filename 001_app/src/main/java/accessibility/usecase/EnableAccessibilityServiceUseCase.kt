/*
 * Adds one accessibility service to the enabled list, but only after verifyCertificate completes.
 * A failed check makes the Single error, and the setting is not written. Each subscription runs
 * both the check and the read-modify-write again.
 */
package accessibility.usecase

import javax.inject.Inject
import app.device.DeviceInfo
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class EnableAccessibilityServiceUseCase @Inject constructor(
    cyvanorUseCaseUtils: CyvanorUseCaseUtils,
    hardwareLayer: SettingsApi,
    retriever: DeviceInfo
) :
    AccessibilityServiceUseCase(cyvanorUseCaseUtils, hardwareLayer, retriever) {

    private fun addServiceOnSubscribe(
        useCase: EnableAccessibilityServiceUseCase,
        requestValues: RequestValues,
        it: SingleEmitter<ResponseValue>
    ) {
        val enabledServices = useCase.getEnabledServices()
        // A service already in the list keeps its position; a new one is appended at the end of
        // the saved string.
        if (!enabledServices.contains(requestValues.accessibilityService))
            enabledServices.add(requestValues.accessibilityService)
        useCase.saveEnabledServices(enabledServices)
        it.onSuccess(ResponseValue())
    }

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        // andThen subscribes to the inner Single only after the check completes, so no write
        // happens when the check errors.
        return verifyCertificate(requestValues.accessibilityService)
            .andThen(
                Single.create<ResponseValue>(
                    { emitter ->
                        addServiceOnSubscribe(this, requestValues, emitter)
                    })
            )
    }
}
