/*
 * Stores the JWS secure-tag flag under "jws_secure_tag_enabled" through the utils, as the text
 * "true" or "false". It then emits an empty ResponseValue, without reading the stored value back
 * first.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class SetJwsSecureTagUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<SetJwsSecureTagUseCase.RequestValues, SetJwsSecureTagUseCase.ResponseValue>() {

    class RequestValues(val enabled: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            utils.storeSetting("jws_secure_tag_enabled", requestValues.enabled.toString())
            it.onSuccess(ResponseValue())
        }
    }
}
