/*
 * Binds ValidatedSettingUseCase to the "ntp_server" global setting. When the request value is null
 * or empty, the setting falls back to the provider string "def_primary_ntp_server".
 */
package device.usecases

import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
class NtpServerUseCase(cyvanorUseCaseUtils: CyvanorUseCaseUtils, hardwareLayer: SettingsApi, validRegex: String) : ValidatedSettingUseCase(cyvanorUseCaseUtils, hardwareLayer, validRegex) {
    override fun getDefaultSettingKeys(): List<String> {
        return listOf("def_primary_ntp_server")
    }

    override fun getSettingName(): String {
        return "ntp_server"
    }
}
