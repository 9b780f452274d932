/*
 * Base for use cases that emit one global string setting, whose key each subclass supplies through
 * getSettingKey. A present value is emitted as ResponseValue.servers, and a missing one fails with
 * ProvisionStateException.
 */
package device.usecases

import app.settings3.SettingsApi
import device.errors.ProvisionStateException
import domain.UseCase
import io.reactivex.rxjava3.core.Single

abstract class ReadSettingUseCase(private val hardwareLayer: SettingsApi) : UseCase<ReadSettingUseCase.RequestValues, ReadSettingUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker

    class ResponseValue(val servers: String)

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create {
            val serverValue = hardwareLayer.getGlobalString(getSettingKey())
            if (serverValue != null) {
                it.onSuccess(ResponseValue(serverValue))
            } else if (!it.isDisposed) {
                it.onError(ProvisionStateException("Cannot find setting " + getSettingKey()))
            }
        }
    }

    abstract fun getSettingKey(): String
}
