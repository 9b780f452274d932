package device.usecases

import app.settings3.SettingsApi

class NtpServersSettingUseCase(private val hardwareLayer: SettingsApi) : ReadSettingUseCase(hardwareLayer) {

    /**
     * Same name that NtpServersUseCase writes, so this reads its last value.
     */
    override fun getSettingKey(): String {
        return "ntp_servers"
    }
}
