/*
 * Reports the "jws_secure_tag_enabled" entry of the dashboard settings provider as a boolean. The
 * entry is read anew on each subscription, with true passed as the default argument, unlike the
 * false used for the other provider flags.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class GetJwsSecureTagUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<GetJwsSecureTagUseCase.JwsSecureTagRequest, GetJwsSecureTagUseCase.JwsSecureTagResponse>() {
    override fun buildUseCaseSingle(requestValues: JwsSecureTagRequest): Single<JwsSecureTagResponse> {
        return Single
                .create { e -> e.onSuccess(JwsSecureTagResponse(utils.getSettingAsBoolean("jws_secure_tag_enabled", "content://com.cyvanor.fms.dashboard.provider/settings", true))) }
    }

    class JwsSecureTagRequest : RequestValuesMarker
    class JwsSecureTagResponse(val enabled: Boolean)
}
