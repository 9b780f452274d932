/*
 * Names "ntp_servers" as the key that ReadSettingUseCase reads; the injected SettingsApi is handed
 * to that base class.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi

class NtpServersSettingUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : ReadSettingUseCase(hardwareLayer) {

    override fun getSettingKey(): String {
        return "ntp_servers"
    }
}
