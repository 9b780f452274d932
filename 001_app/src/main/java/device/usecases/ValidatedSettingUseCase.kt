/*
 * Base for use cases that write one global string setting, named by getSettingName. A non-empty
 * request value is written only if matchesRegexOrEmpty accepts it against validRegex; otherwise
 * the subscriber gets IllegalArgumentException and nothing is written. A null or empty value is
 * replaced by the first existing default from getDefaultSettingKeys.
 */
package device.usecases

import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single

abstract class ValidatedSettingUseCase(private val cyvanorUseCaseUtils: CyvanorUseCaseUtils, private val hardwareLayer: SettingsApi, private val validRegex: String) : UseCase<ValidatedSettingUseCase.RequestValues, ValidatedSettingUseCase.ResponseValue>() {

    class RequestValues(val value: String?) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            val settingName = getSettingName()
            val value = requestValues.value
            if (value == null || value.isEmpty()) {
                // No value given: fall back to the first default setting that exists
                val defaultSettingKeys = getDefaultSettingKeys()

                // mapNotNull keeps the key order. For example, with keys [A, B] where A is unset
                // and B holds "x", the list is ["x"] and "x" is written. If neither is set, the
                // empty string is written.
                val defaultList = defaultSettingKeys.mapNotNull { hardwareLayer.getSettingsProviderString(it) }

                val firstDefObj = defaultList.firstOrNull() ?: ""
                hardwareLayer.putGlobalString(settingName, firstDefObj)
                it.onSuccess(ResponseValue())
            } else {
                if (cyvanorUseCaseUtils.matchesRegexOrEmpty(value, validRegex)) {
                    hardwareLayer.putGlobalString(settingName, value)
                    it.onSuccess(ResponseValue())
                } else {
                    it.onError(IllegalArgumentException("Bad format for $settingName"))
                }
            }
        }
    }

    abstract fun getDefaultSettingKeys(): List<String>

    abstract fun getSettingName(): String
}
