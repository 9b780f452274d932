/*
 * Decides, inside an RxJava Single, whether provisioning is enabled, using only the three flags
 * the caller passes in.
 */
package provisioning.usecase

import javax.inject.Inject
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class IsProvisioningEnabledUseCase @Inject constructor() : UseCase<IsProvisioningEnabledUseCase.RequestValues, IsProvisioningEnabledUseCase.ResponseValue>() {

    data class RequestValues(val isAlwaysEnabled: Boolean, val isSecureTokenEnabled: Boolean, val isExternalProvisioningEnabled: Boolean) : UseCase.RequestValuesMarker

    data class ResponseValue(val enabled: Boolean)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.fromCallable { internalIsProvisioningEnabled(requestValues) }
    }

    private fun internalIsProvisioningEnabled(requestValues: RequestValues): ResponseValue {
        // External provisioning must be on, and then either other flag is enough: external=true,
        // secure=false, always=true gives true, while external=false gives false whatever the
        // rest.
        return ResponseValue(requestValues.isExternalProvisioningEnabled && (requestValues.isSecureTokenEnabled || requestValues.isAlwaysEnabled))
    }
}
