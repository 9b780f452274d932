/*
 * Declares how callers read and change the device clock as RxJava streams: each setter returns a
 * Completable that completes or errors when the change is done, each getter a Single with the
 * current value. Time zones arrive as SwitchAndButtonEntry rows; the NTP secondary servers travel
 * as one string both ways.
 */
package interactors

import app.model.SwitchAndButtonEntry
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Date, time, time zone and NTP settings of the device (implemented by
 * DateTimeSettingsRepository over the device use cases).
 */
interface DateAndTimeInteractor {
    fun getTimeZones(): Single<List<SwitchAndButtonEntry>>
    fun setAutoTimeZone(autoTimeZoneEnabled: Boolean, timezoneValue: String?, timeZoneApi30Enabled: Boolean): Completable
    fun setTimeZone(timezone: String, timeZoneApi30Enabled: Boolean): Completable
    fun setAutoTime(autoTimeEnabled: Boolean): Completable
    fun isAutoTimeEnabled(): Single<Boolean>
    fun setNtpPrimaryServer(ntpServer: String?): Completable
    fun setNtpSecondaryServers(ntpServers: String?): Completable
    fun getNtpPrimaryServer(): Single<String>
    fun getNtpSecondaryServers(): Single<String>
    fun isNtpMdmControlled(): Single<Boolean>
    fun setNtpMdmControlled(enabled: Boolean): Completable
    fun setDateAndTime(timeInMillis: Long, isGpsTime: Boolean): Completable
}
