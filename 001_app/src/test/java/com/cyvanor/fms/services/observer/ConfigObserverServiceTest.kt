package com.cyvanor.fms.services.observer

import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * While the observer service runs, every change of the ADB setting is announced to the agent
 * (ADB_CHANGED, which runs the app cleaner); once it is destroyed, changes go unheard.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigObserverServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private fun adbChanged(enabled: Int) {
        Settings.Global.putInt(context.contentResolver, Settings.Global.ADB_ENABLED, enabled)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun announcements() =
        shadowOf(context).broadcastIntents.filter { it.action == "com.cyvanor.intent.action.ADB_CHANGED" }

    @Test
    fun adbChangesAreAnnouncedToTheAgentWhileTheServiceRuns() {
        val service = Robolectric.buildService(ConfigObserverService::class.java).create()

        adbChanged(1)
        assertEquals(listOf("com.cyvanor.fms"), announcements().map { it.`package` })

        service.destroy()
        adbChanged(0)
        assertEquals(1, announcements().size)
    }
}
