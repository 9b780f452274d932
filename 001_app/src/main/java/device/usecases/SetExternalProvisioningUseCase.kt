package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import domain.UseCase

/**
 * Persists the request flag under "external.provisioning" whenever the Single is subscribed.
 */
class SetExternalProvisioningUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<SetExternalProvisioningUseCase.SetExternalProvisioningRequest, SetExternalProvisioningUseCase.SetExternalProvisioningResponse>() {
    override fun buildUseCaseSingle(requestValues: SetExternalProvisioningRequest): Single<SetExternalProvisioningResponse> {
        return Single
                .create { e ->
                    utils.storeSetting("external.provisioning", requestValues.enabled.toString())
                    e.onSuccess(SetExternalProvisioningResponse())
                }
    }

    class SetExternalProvisioningRequest(val enabled: Boolean) : RequestValuesMarker
    class SetExternalProvisioningResponse
}
