/*
 * Checks LocationPollingScheduler.startPolling, which reads the location policy from the dashboard
 * settings provider and schedules, replaces or cancels one repeating alarm. When fired, that alarm
 * starts the location logging service with the policy's accuracy and timeout as extras for both
 * GPS and network. Settings are written through the provider set up in @Before and persist across
 * the calls within one test, so a later policy only changes the keys it writes.
 */
package app.location

import android.app.AlarmManager
import app.settings2.DashboardSettings
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

/**
 * The location policy that set_location_policy stores (polling, accuracy, timeout) schedules the
 * location log, or stops it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPollingSchedulerTest {

    private val settings = "content://com.cyvanor.fms.dashboard.provider/settings"
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Read on each use, through the Robolectric shadow of the AlarmManager.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    @Before
    fun dashboardProvider() {
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage("com.cyvanor.fms")
    }

    /**
     * Writes each pair as a separate dashboard setting; keys that are not passed keep their
     * earlier values.
     */
    private fun policy(vararg values: Pair<String, String>) =
        values.forEach { (key, value) -> DashboardSettings.setSetting(context, key, value, settings) }

    @Test
    fun pollingPolicySchedulesTheLocationLogEverySyncInterval() {
        policy("polling" to "true", "accuracy" to "25", "timeout" to "45", "fms.sync.interval" to "900")

        LocationPollingScheduler(context).startPolling()

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        // The sync interval of 900 s becomes a repeat interval of 900000 ms.
        assertEquals(900_000L, alarm.intervalMs)
        // When the alarm fires, the location log service starts with the policy's limits for both
        // providers.
        shadowOf(context).clearStartedServices()
        // Started services were cleared just before, so the next started service comes from this
        // alarm.
        alarms.fireAlarm(alarm)
        val started = shadowOf(context).nextStartedService
        assertEquals("com.cyvanor.fms.services.location.LocationLoggingService", started.component!!.className)
        // Accuracy 25 and timeout 45 pass through unchanged, the timeout as a long.
        assertEquals(25, started.getIntExtra("gps_intent_cutoff", 0))
        assertEquals(25, started.getIntExtra("net_intent_cutoff", 0))
        assertEquals(45L, started.getLongExtra("gps_intent_timeout", 0))
        assertEquals(45L, started.getLongExtra("net_intent_timeout", 0))
    }

    @Test
    fun missingValuesKeepTheServiceDefaultsAndPollingOffCancels() {
        // This test writes no sync interval, and "high" is not a number.
        policy("polling" to "true", "accuracy" to "high")

        LocationPollingScheduler(context).startPolling()
        val alarm = alarms.scheduledAlarms.single()
        // Without a sync interval the repeat interval is one hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.intervalMs)
        val intent = shadowOf(alarm.operation).savedIntent
        // A non-numeric accuracy adds no cutoff extra, and an unset timeout adds no timeout extra.
        assertFalse(intent.hasExtra("gps_intent_cutoff"))
        assertFalse(intent.hasExtra("gps_intent_timeout"))

        // A new policy replaces the schedule rather than adding a second one.
        policy("timeout" to "30")
        // Polling and accuracy still come from the earlier writes; only the timeout is new.
        LocationPollingScheduler(context).startPolling()
        assertEquals(30L, shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.getLongExtra("net_intent_timeout", 0))

        policy("polling" to "false")
        LocationPollingScheduler(context).startPolling()
        // With polling set to false, startPolling leaves no alarm scheduled.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
