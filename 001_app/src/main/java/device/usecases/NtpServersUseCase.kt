/*
 * Binds ValidatedSettingUseCase to the "ntp_servers" global setting. On a null or empty request,
 * it uses "def_secondary_ntp_servers", or "def_ntp_servers" when the first is absent.
 */
package device.usecases

import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
class NtpServersUseCase(cyvanorUseCaseUtils: CyvanorUseCaseUtils, hardwareLayer: SettingsApi, validRegex: String) : ValidatedSettingUseCase(cyvanorUseCaseUtils, hardwareLayer, validRegex) {
    override fun getDefaultSettingKeys(): List<String> {
        return listOf("def_secondary_ntp_servers", "def_ntp_servers")
    }

    override fun getSettingName(): String {
        return "ntp_servers"
    }
}
