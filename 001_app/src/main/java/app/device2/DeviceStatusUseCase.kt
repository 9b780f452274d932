package app.device2

import javax.inject.Inject
import app.sync4.BatteryInfo as BatteryPolicy
import io.reactivex.rxjava3.core.Single
import repository.AppRepository
import app.settings3.SettingsApi
import domain.UseCase

class DeviceStatusUseCase @Inject constructor(
    private val hardwareLayer: SettingsApi,
    private val appRepository: AppRepository
) :
    UseCase<DeviceStatusUseCase.RequestValues, DeviceStatusUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker
    class ResponseValue(val config: Map<String, String>)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create<ResponseValue> { emitter ->
            val status = LinkedHashMap<String, String>()
            // Call order fixes iteration order in the LinkedHashMap: the four battery entries
            // always come before uuid.
            addBatteryInfo(status)
            addUuid(status)
            emitter.onSuccess(ResponseValue(status))
        }
    }

    private fun addUuid(status: MutableMap<String, String>) {
        status["uuid"] = appRepository.getUuid()
    }

    /**
     * Every policy field is stored as its string form, so the map holds only strings and callers
     * must parse numbers back.
     */
    private fun addBatteryInfo(status: MutableMap<String, String>) {
        val policy: BatteryPolicy = hardwareLayer.getBatteryInfo()
        status["battery.level"] = policy.level.toString()
        status["battery.plugged"] = policy.plugged.toString()
        status["battery.status"] = policy.status.toString()
        status["battery.voltage"] = policy.voltage.toString()
    }
}
