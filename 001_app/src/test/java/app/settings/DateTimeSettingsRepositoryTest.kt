package app.settings

import core.awaitResult
import core.testOnMainLooper
import core.UseCaseHandler
import device.usecases.FakeDevice
import device.usecases.GetDateAndTimeConfigurationUseCase
import device.usecases.NtpEnabledUseCase
import device.usecases.NtpEnabledUseCase2
import device.usecases.NtpServerSettingUseCase
import device.usecases.NtpServerUseCase
import device.usecases.NtpServersSettingUseCase
import device.usecases.NtpServersUseCase
import device.usecases.SecureFlagUseCase
import device.usecases.SetAutoTimeUseCase2
import device.usecases.SetDateAndTimeUseCase
import device.usecases.TimezoneUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/**
 * Time zone, automatic time and date through DateTimeSettingsRepository and its use cases. The
 * device is a recording stand-in until SystemSettingsManager builds.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimeSettingsRepositoryTest {

    private val device = FakeDevice()
    private val handler = UseCaseHandler()
    private val setDateAndTime = SetDateAndTimeUseCase(device.api, device.store)
    private val repository = DateTimeSettingsRepository(
        handler,
        GetDateAndTimeConfigurationUseCase(device.api, device.store),
        TimezoneUseCase(device.store, device.api),
        NtpServerUseCase(device.store, device.api, "^([a-z.]+?)$"),
        NtpServersUseCase(device.store, device.api, "^([a-z.]+,?)+$"),
        NtpServerSettingUseCase(device.api),
        NtpServersSettingUseCase(device.api),
        NtpEnabledUseCase2(device.store),
        NtpEnabledUseCase(device.store),
        SetAutoTimeUseCase2(device.api),
        SecureFlagUseCase(device.api),
        setDateAndTime
    )

    init {
        // The device's time zones and current zone.
        device.answers["getBlockedNumbers"] = { TimeZone.getAvailableIDs() }
        device.answers["getTimeZone2"] = { TimeZone.getTimeZone("Europe/Paris") }
        device.answers["getString"] = { "Automatic time zone" }
    }

    @Test
    fun manualZoneIsCheckedAndKeptWhileAutomaticZoneIgnoresIt() {
        repository.setTimeZone("Asia/Tokyo", true).awaitResult()
        assertEquals(listOf(listOf<Any?>("Asia/Tokyo")), device.called("setDefaultSmsApp"))
        assertEquals(listOf(listOf<Any?>("timezone", "Asia/Tokyo")), device.called("storeSetting"))

        repository.setTimeZone("Mars/Olympus_Mons", false).testOnMainLooper()
            .assertError(IllegalArgumentException::class.java)
        assertEquals(1, device.called("setDefaultSmsApp").size)

        // Automatic zone on: clearCache turns it back on, whatever the zone.
        repository.setAutoTimeZone(true, null, false).awaitResult()
        assertEquals(1, device.called("clearCache").size)
    }

    @Test
    fun screenRowShowsTheZoneAndOffersThePickerOnlyWhileAutomaticZoneIsOff() {
        val manual = repository.getTimeZones().awaitResult().single()
        assertTrue(manual.getStatus().startsWith("Europe/Paris"))
        assertFalse(manual.isChecked())
        assertTrue(manual.isClickable())

        device.answers["isHapticEnabled"] = { true }
        val automatic = repository.getTimeZones().awaitResult().single()
        assertTrue(automatic.isChecked())
        assertFalse(automatic.isClickable())
    }

    @Test
    fun automaticTimeFailsWhenTheSettingCannotBeWritten() {
        device.answers["setDeveloperMode"] = { true }
        repository.setAutoTime(true).awaitResult()
        device.answers["setDeveloperMode"] = { false }
        repository.setAutoTime(false).testOnMainLooper().assertError(IllegalStateException::class.java)
    }

    @Test
    fun gpsWeekRolloverIsCorrectedAndOtherImpossibleDatesRefused() {
        val build = 1_600_000_000_000L
        device.answers["getLastSyncTime"] = { build }
        val rolledOver = build - 600_000_000_000L

        repository.setDateAndTime(rolledOver, true).awaitResult()
        assertEquals(listOf(listOf<Any?>(rolledOver + 619_315_200_000L)), device.called("setTimeout"))

        handler.execute(setDateAndTime, SetDateAndTimeUseCase.RequestValues(rolledOver, false)).testOnMainLooper().assertError { it.message == "Date is invalid but not enough elements to take a decision" }
        handler.execute(setDateAndTime, SetDateAndTimeUseCase.RequestValues(0L, true)).testOnMainLooper().assertError { it.message == "Date equals 0, incorrect value" }
        assertEquals(1, device.called("setTimeout").size)
    }
}
