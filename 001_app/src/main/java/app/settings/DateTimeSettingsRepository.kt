/*
 * Adapts device use cases to the DateAndTimeInteractor contract by running each one through the
 * shared UseCaseHandler. Each operation builds a request object and hands it to the handler along
 * with its use case. The single response is then either mapped to one field or dropped with
 * ignoreElement, which turns it into a Completable. No state is kept beyond the injected
 * dependencies, so the methods can be called in any order. setTimeZone simply delegates to
 * setAutoTimeZone with auto detection turned off.
 */
package app.settings

import app.model.SwitchAndButtonEntry
import device.usecases.GetDateAndTimeConfigurationUseCase
import device.usecases.SetNtpEnabledUseCase
import device.usecases.GetNtpEnabledUseCase
import device.usecases.NtpServerSettingUseCase
import device.usecases.NtpServerUseCase
import device.usecases.NtpServersSettingUseCase
import device.usecases.NtpServersUseCase
import device.usecases.ReadSettingUseCase
import device.usecases.GetAutoTimeUseCase
import device.usecases.SetAutoTimeUseCase
import device.usecases.SetDateAndTimeUseCase
import device.usecases.TimezoneUseCase
import device.usecases.ValidatedSettingUseCase
import interactors.DateAndTimeInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import core.UseCaseHandler

/**
 * Both NTP getters share the ReadSettingUseCase request and response types, and both NTP setters
 * share ValidatedSettingUseCase.RequestValues. Only the injected instance decides which setting is
 * read or written, so swapping two constructor arguments would silently swap primary and
 * secondary.
 */
class DateTimeSettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getDateAndTimeConfigurationUseCase: GetDateAndTimeConfigurationUseCase,
    private val setAutoTimeZoneUseCase: TimezoneUseCase,
    private val setNtpPrimaryServerUseCase: NtpServerUseCase,
    private val setNtpSecondaryServersUseCase: NtpServersUseCase,
    private val getNtpPrimaryServerUseCase: NtpServerSettingUseCase,
    private val getNtpSecondaryServersUseCase: NtpServersSettingUseCase,
    private val isNtpMdmControlledUseCase: GetNtpEnabledUseCase,
    private val setNtpMdmControlledUseCase: SetNtpEnabledUseCase,
    private val setAutoTimeUseCase: SetAutoTimeUseCase,
    private val getAutoTimeUseCase: GetAutoTimeUseCase,
    private val setDateAndTimeUseCase: SetDateAndTimeUseCase
) : DateAndTimeInteractor {
    /**
     * The response is reduced to its entries list, and an error from the use case reaches the
     * subscriber unchanged.
     */
    override fun getTimeZones(): Single<List<SwitchAndButtonEntry>> = useCaseHandler.execute(
        getDateAndTimeConfigurationUseCase,
        GetDateAndTimeConfigurationUseCase.Request()
    ).map(GetDateAndTimeConfigurationUseCase.Response::entries)

    /**
     * The three arguments pass straight into TimezoneUseCase.RequestValues, and the use case's
     * result is discarded, so callers learn only completion or error.
     */
    override fun setAutoTimeZone(autoTimeZoneEnabled: Boolean, timezoneValue: String?, timeZoneApi30Enabled: Boolean): Completable =
        useCaseHandler.execute(
            setAutoTimeZoneUseCase,
            TimezoneUseCase.RequestValues(autoTimeZoneEnabled, timezoneValue, timeZoneApi30Enabled)
        ).ignoreElement()

    // Sets a fixed time zone with automatic time zone detection turned off.
    override fun setTimeZone(timezone: String, timeZoneApi30Enabled: Boolean): Completable =
        setAutoTimeZone(false, timezone, timeZoneApi30Enabled)

    /**
     * ignoreElement keeps the handler's success or error signal but drops the response value.
     */
    override fun setAutoTime(autoTimeEnabled: Boolean): Completable =
        useCaseHandler.execute(setAutoTimeUseCase, SetAutoTimeUseCase.SetAutoTimeRequest(autoTimeEnabled))
           .ignoreElement()

    /**
     * Only the enabled field of the secure-flag response is exposed.
     */
    override fun isAutoTimeEnabled(): Single<Boolean> =
        useCaseHandler.execute(getAutoTimeUseCase, GetAutoTimeUseCase.SecureFlagRequest())
            .map(GetAutoTimeUseCase.SecureFlagResponse::enabled)

    /**
     * A null server is passed to the validating use case as is, and any rejection surfaces as an
     * error on the returned Completable.
     */
    override fun setNtpPrimaryServer(ntpServer: String?): Completable =
        useCaseHandler.execute(setNtpPrimaryServerUseCase, ValidatedSettingUseCase.RequestValues(ntpServer))
            .ignoreElement()

    /**
     * All servers travel as one String in a single request, with no splitting done here.
     */
    override fun setNtpSecondaryServers(ntpServers: String?): Completable =
        useCaseHandler.execute(setNtpSecondaryServersUseCase, ValidatedSettingUseCase.RequestValues(ntpServers))
            .ignoreElement()

    /**
     * Emits the servers field of the response; getNtpSecondaryServers uses the same mapping, and
     * only the injected use case makes the difference.
     */
    override fun getNtpPrimaryServer(): Single<String> =
            useCaseHandler.execute(getNtpPrimaryServerUseCase, ReadSettingUseCase.RequestValues())
            .map(ReadSettingUseCase.ResponseValue::servers)

    override fun getNtpSecondaryServers(): Single<String> =
            useCaseHandler.execute(getNtpSecondaryServersUseCase, ReadSettingUseCase.RequestValues())
            .map(ReadSettingUseCase.ResponseValue::servers)

    /**
     * Mapped from the enabled field of NtpEnabledResponse.
     */
    override fun isNtpMdmControlled(): Single<Boolean> =
        useCaseHandler.execute(isNtpMdmControlledUseCase, GetNtpEnabledUseCase.NtpEnabledRequest())
            .map(GetNtpEnabledUseCase.NtpEnabledResponse::enabled)

    /**
     * Completes or fails as the use case does, and no response value is forwarded.
     */
    override fun setNtpMdmControlled(enabled: Boolean): Completable =
        useCaseHandler.execute(setNtpMdmControlledUseCase, SetNtpEnabledUseCase.RequestValues(enabled))
            .ignoreElement()

    // Errors while setting the clock are swallowed.
    override fun setDateAndTime(timeInMillis: Long, isGpsTime: Boolean): Completable =
        useCaseHandler.execute(
            setDateAndTimeUseCase,
            SetDateAndTimeUseCase.RequestValues(
                timeInMillis,
                isGpsTime
            )
        ).ignoreElement().onErrorComplete()
}
