package device.usecases

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class GetNtpEnabledUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) : UseCase<GetNtpEnabledUseCase.NtpEnabledRequest, GetNtpEnabledUseCase.NtpEnabledResponse>() {
    override fun buildUseCaseSingle(requestValues: NtpEnabledRequest): Single<NtpEnabledResponse> {
        // Reads "default.ntp.enabled" from the dashboard settings provider on each subscription;
        // a missing entry reads as false.
        return Single.create { e -> e.onSuccess(NtpEnabledResponse(utils.getSettingAsBoolean("default.ntp.enabled", "content://com.cyvanor.fms.dashboard.provider/settings", false))) }
    }

    class NtpEnabledRequest : RequestValuesMarker
    class NtpEnabledResponse(val enabled: Boolean)
}
