/*
 * Sets the system clock from a millisecond timestamp. A timestamp at or after the build time
 * reported by SettingsApi is applied as it is, and an older GPS-sourced one is shifted forward by
 * one week-number rollover. Every rejection goes through logAndThrow, which logs a warning and
 * throws. Because the body runs in Single.fromCallable, that exception reaches the subscriber as
 * an error.
 */
package device.usecases

import javax.inject.Inject
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single

/**
 * UseCase that sets the time
 *
 *
 * If it's a gps rollover, it will add 1024 weeks
 *
 */
class SetDateAndTimeUseCase @Inject constructor(private val hardwareLayer: SettingsApi, private val cyvanorUseCaseUtils: CyvanorUseCaseUtils) : UseCase<SetDateAndTimeUseCase.RequestValues, SetDateAndTimeUseCase.Completed>() {

    data class RequestValues(
            val timeInMillis: Long,
            val isGpsTime: Boolean
    ) : UseCase.RequestValuesMarker

    object Completed

    override fun buildUseCaseSingle(requestValues: SetDateAndTimeUseCase.RequestValues): Single<Completed> {
        return Single.fromCallable {
            val dateToSet = requestValues.timeInMillis
            // The branches are tested in order. A non-positive time fails before the build-time
            // comparison, and only a time older than the build time can reach the GPS branch.
            when {
                dateToSet <= 0L -> logAndThrow("Date equals 0, incorrect value")
                dateToSet >= hardwareLayer.getBuildTime() -> {
                    cyvanorUseCaseUtils.logInfo("SetDateAndTimeUseCase", "Date and time seems valid, let's apply it")
                    hardwareLayer.setSystemTime(dateToSet)
                }
                // Worked number: 1024 weeks × 604,800,000 ms per week gives the 619,315,200,000 ms
                // that is added.
                requestValues.isGpsTime -> {
                    // 1024 weeks in milliseconds
                    val correctedTime = dateToSet.plus(619315200000L)
                    hardwareLayer.setSystemTime(correctedTime)
                    cyvanorUseCaseUtils.logInfo("SetDateAndTimeUseCase", "Week rollover detected and fixed, new time: $correctedTime")
                }
                else -> {
                    logAndThrow("Date is invalid but not enough elements to take a decision")
                }
            }
            Completed
        }
    }

    private fun logAndThrow(message: String): Nothing {
        cyvanorUseCaseUtils.logWarn("SetDateAndTimeUseCase", message)
        throw Exception(message)
    }

    companion object
}
