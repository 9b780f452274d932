package device.usecases

import app.settings3.SettingsStore
import io.reactivex.rxjava3.core.Single
import domain.UseCase

internal class NtpEnabledUseCase2(private val utils: SettingsStore) : UseCase<NtpEnabledUseCase2.NtpEnabledRequest, NtpEnabledUseCase2.NtpEnabledResponse>() {
    override fun buildUseCaseSingle(requestValues: NtpEnabledRequest): Single<NtpEnabledResponse> {
        // Reads "default.ntp.enabled" from the dashboard settings provider on each subscription;
        // no explicit default is passed to getSettingAsBoolean.
        return Single.create { e -> e.onSuccess(NtpEnabledResponse(utils.getSettingAsBoolean("default.ntp.enabled", "content://dashboard.provider.example/settings"))) }
    }

    class NtpEnabledRequest : RequestValuesMarker
    internal class NtpEnabledResponse(val enabled: Boolean)
}
