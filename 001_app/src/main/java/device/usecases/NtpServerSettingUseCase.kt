/*
 * Names "ntp_server" as the key that ReadSettingUseCase looks up and emits as a string.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi

class NtpServerSettingUseCase @Inject constructor(hardwareLayer: SettingsApi) : ReadSettingUseCase(hardwareLayer) {
    override fun getSettingKey(): String {
        return "ntp_server"
    }
}
