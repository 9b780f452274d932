package device.usecases

import app.settings3.SettingsApi

class NtpServerSettingUseCase(hardwareLayer: SettingsApi) : ReadSettingUseCase(hardwareLayer) {
    /**
     * Same name that NtpServerUseCase writes, so this reads its last value.
     */
    override fun getSettingKey(): String {
        return "ntp_server"
    }
}
