package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class SetNtpEnabledUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<SetNtpEnabledUseCase.RequestValues, SetNtpEnabledUseCase.ResponseValue>() {

    class RequestValues(val enabled: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            // Stored as the text "true" or "false", because storeSetting takes a string, so readers
            // must parse it back.
            utils.storeSetting("default.ntp.enabled", requestValues.enabled.toString())
            it.onSuccess(ResponseValue())
        }
    }
}
