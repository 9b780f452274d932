package device.usecases

import javax.inject.Inject
import app.model.SwitchAndButtonEntry
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import com.cyvanor.fms.R
import domain.UseCase
import io.reactivex.rxjava3.core.Single
import java.util.Date
import java.util.TimeZone

/**
 * Builds the rows of the date and time screen: the automatic time zone switch, whose button shows
 * the current zone and picks another one while automatic time zone is off.
 */
class GetDateAndTimeConfigurationUseCase @Inject constructor(
    private val hardwareLayer: SettingsApi,
    private val utils: CyvanorUseCaseUtils
) : UseCase<GetDateAndTimeConfigurationUseCase.Request, GetDateAndTimeConfigurationUseCase.Response>() {

    class Request : UseCase.RequestValuesMarker

    class Response(val entries: List<SwitchAndButtonEntry>)

    override fun buildUseCaseSingle(requestValues: Request): Single<Response> {
        return Single.fromCallable {
            // isAutoTimeZoneEnabled reads Settings.Global.AUTO_TIME_ZONE.
            val autoTimeZone = hardwareLayer.isAutoTimeZoneEnabled()
            val timeZone = hardwareLayer.getDefaultTimeZone()
            val zoneName = timeZone.getDisplayName(timeZone.inDaylightTime(Date()), TimeZone.SHORT)
            val entry = SwitchAndButtonEntry(
                0L,
                "timezone",
                utils.getString(R.string.date_time_auto_time_zone_label),
                "${timeZone.id} ($zoneName)",
                autoTimeZone,
                true,
                !autoTimeZone
            )
            Response(listOf(entry))
        }
    }
}
