package app.settings

import android.os.Build
import android.provider.Settings
import app.settings2.DashboardSettings
import com.cyvanor.fms.AgentApplication
import core.awaitResult
import core.testOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import timezone.TimeZoneViewModel
import java.util.TimeZone

/**
 * Time zone, automatic time and date through the app's date and time interactor, as the time zone
 * screen gets it, down to the device's settings and clock.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimeSettingsRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val dateTime = TimeZoneViewModel().also { AgentApplication.appComponent.inject(it) }.dateTimeInteractor

    private fun global(name: String) = Settings.Global.getInt(context.contentResolver, name)

    @Test
    fun manualZoneIsCheckedAndKeptWhileAutomaticZoneIgnoresIt() {
        dateTime.setTimeZone("Asia/Tokyo", true).awaitResult()
        assertEquals("Asia/Tokyo", TimeZone.getDefault().id)
        assertEquals(0, global(Settings.Global.AUTO_TIME_ZONE))
        assertEquals("Asia/Tokyo", DashboardSettings.getSetting(context, "timezone", "content://com.cyvanor.fms.dashboard.provider/settings"))
        // The screen's row shows the zone and offers the picker while automatic zone is off.
        val manual = dateTime.getTimeZones().awaitResult().single()
        assertTrue(manual.getStatus().startsWith("Asia/Tokyo"))
        assertFalse(manual.isChecked())
        assertTrue(manual.isClickable())

        // A rejected zone is neither set nor saved.
        dateTime.setTimeZone("Mars/Olympus_Mons", true).testOnMainLooper().assertError(IllegalArgumentException::class.java)
        assertEquals("Asia/Tokyo", TimeZone.getDefault().id)
        assertEquals("Asia/Tokyo", DashboardSettings.getSetting(context, "timezone", "content://com.cyvanor.fms.dashboard.provider/settings"))

        dateTime.setAutoTimeZone(true, null, false).awaitResult()
        assertEquals(1, global(Settings.Global.AUTO_TIME_ZONE))
        val automatic = dateTime.getTimeZones().awaitResult().single()
        assertTrue(automatic.isChecked())
        assertFalse(automatic.isClickable())
        // The screen's switch turns it off again with the saved zone.
        dateTime.setAutoTimeZone(false, null, false).awaitResult()
        assertEquals(0, global(Settings.Global.AUTO_TIME_ZONE))
    }

    @Test
    fun automaticTimeIsTurnedOnAndOff() {
        dateTime.setAutoTime(true).awaitResult()
        assertEquals(1, global(Settings.Global.AUTO_TIME))
        dateTime.setAutoTime(false).awaitResult()
        assertFalse(dateTime.isAutoTimeEnabled().awaitResult())
        assertEquals(0, global(Settings.Global.AUTO_TIME))
    }

    @Test
    fun gpsWeekRolloverIsCorrectedAndOtherImpossibleDatesRefused() {
        // The device's build date (Robolectric's build has none): an earlier GPS time has rolled over.
        val build = 1_600_000_000_000L
        ReflectionHelpers.setStaticField(Build::class.java, "TIME", build)
        val rolledOver = build - 600_000_000_000L

        dateTime.setDateAndTime(rolledOver, true).awaitResult()
        dateTime.setDateAndTime(rolledOver, false).awaitResult()
        dateTime.setDateAndTime(0L, true).awaitResult()
        // Robolectric's AlarmManager keeps no wall clock: the time set shows in the app's log.
        assertEquals(
            listOf(
                "Week rollover detected and fixed, new time: ${rolledOver + 619_315_200_000L}",
                "Date is invalid but not enough elements to take a decision",
                "Date equals 0, incorrect value"
            ),
            ShadowLog.getLogsForTag("SetDateAndTimeUseCase").map { it.msg }.distinct()
        )
    }
}
