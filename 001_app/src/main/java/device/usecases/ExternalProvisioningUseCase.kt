/*
 * Reports whether external provisioning is enabled. When the Single is subscribed, it reads the
 * "external.provisioning" setting as a boolean through the utils, passing true as the default, and
 * emits the result once as ResponseValue.enabled.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class ExternalProvisioningUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<ExternalProvisioningUseCase.RequestValues, ExternalProvisioningUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker

    class ResponseValue(val enabled: Boolean)

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter ->
            val isEnabled = utils.getSettingAsBoolean("external.provisioning", "content://com.cyvanor.fms.dashboard.provider/settings", true)
            emitter.onSuccess(ResponseValue(isEnabled))
        }
    }
}
