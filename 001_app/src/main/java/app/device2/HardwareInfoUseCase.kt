package app.device2

import javax.inject.Inject
import io.reactivex.rxjava3.core.Single
import app.settings3.SettingsApi
import domain.UseCase

class HardwareInfoUseCase @Inject constructor(private val hardwareLayer: SettingsApi) :
    UseCase<HardwareInfoUseCase.RequestValues, HardwareInfoUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker
    class ResponseValue(val config: Map<String, Any?>)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create<ResponseValue> { emitter ->
            val hwInfo: MutableMap<String, Any?> = HashMap()
            hwInfo["ro.mediatek.version.release"] = hardwareLayer.getFirmwareVersion()
            hwInfo["ro.product.model"] = hardwareLayer.getDeviceModel()
            // The hwid key is added only when a subscriber id is returned, so consumers must
            // handle its absence; the other three keys are always present.
            hardwareLayer.getHardwareSerialNumber()?.let { hwInfo["product.hwid"] = it }
            hwInfo["api_level"] = hardwareLayer.getApiLevel()
            emitter.onSuccess(ResponseValue(hwInfo))
        }
    }
}
