package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class TimezoneUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils, private val hardwareLayer: SettingsApi) : UseCase<TimezoneUseCase.RequestValues, TimezoneUseCase.ResponseValue>() {

    class RequestValues(val reset: Boolean, val timezone: String?, val persist: Boolean) : UseCase.RequestValuesMarker

    class ResponseValue

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        // Read when the Single is built, not on subscription, so the fallback reflects the device
        // at build time.
        val localTimeZone = hardwareLayer.getDefaultTimeZone()
        val savedTimezone = utils.readSetting("timezone", "content://com.cyvanor.fms.dashboard.provider/settings")
        // Requested timezone first, then the saved one, then the device's current one
        val timezone: String? = requestValues.timezone ?: savedTimezone ?: localTimeZone.id

        // Merged with a 200 ms timer, so the response comes no sooner than 200 ms after
        // subscription. An error still propagates at once.
        return Completable.create {
            if (requestValues.reset) {
                hardwareLayer.enableAutoTimeZone()
            } else {
                // The reset path ignores the timezone. Otherwise the id must be non-empty and
                // found in getAvailableTimeZoneIds().
                if (timezone.isNullOrEmpty() || !isValidTimezone(timezone)) {
                    return@create it.onError(IllegalArgumentException("Invalid timezone"))
                }
                hardwareLayer.setManualTimeZone(timezone!!)
            }
            // Written once the zone has passed the check, or on reset.
            if (requestValues.persist) {
                utils.storeSetting("timezone", timezone)
            }
            it.onComplete()
        }.mergeWith(Completable.timer(200, TimeUnit.MILLISECONDS))
                .andThen(Single.just(ResponseValue()))
    }

    private fun isValidTimezone(timezoneId: String): Boolean {
        return hardwareLayer.getAvailableTimeZoneIds().contains(timezoneId)
    }
}
