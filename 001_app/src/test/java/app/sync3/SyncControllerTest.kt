package app.sync3

import app.attrs.SettingsStore
import app.settings2.DashboardSettings
import app.sync2.SynchronizationViewModel
import app.sync4.SyncLogWithSteps
import com.cyvanor.fms.AgentApplication
import core.awaitOnMainLooper
import fmsserver.FmsServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch

/**
 * Sessions of the sync controller the app's graph gives its dashboard, against the
 * management-server stand-in, that take another way than the successful sync of
 * FmsSyncReceiverTest; each is read back from the sync log the dashboard lists.
 */
@RunWith(RobolectricTestRunner::class)
class SyncControllerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dashboard = SynchronizationViewModel().also { AgentApplication.appComponent.inject(it) }

    /** Points the app at the server, runs start and returns the session's saved log. */
    private fun session(server: FmsServerStandIn, start: () -> Unit): SyncLogWithSteps {
        SettingsStore(app).server.set(server.baseUrl())
        val saved = CountDownLatch(1)
        val logs = dashboard.getItems().apply { observeForever { if (it.isNotEmpty()) saved.countDown() } }
        start()
        assertTrue(server.requests().toString(), saved.awaitOnMainLooper())
        return logs.value!!.single()
    }

    @Test
    fun handshakeResetCodeResetsAndFailsTheSession() {
        FmsServerStandIn.start(0).use { server ->
            val log = session(server.handshakeError("103", "Device unknown")) { dashboard.syncManager.startSync("periodic") }

            // No sync after a refused handshake; the session ends failed after the reset step.
            assertEquals(listOf("/api/handshake/"), server.requests().map { it.path })
            assertFalse(log.log!!.isSuccessful)
            assertTrue(log.steps.any { it.title == "Reset device" })
            assertEquals("false", DashboardSettings.getSetting(app, "lastSyncSuccessful", "content://com.cyvanor.fms.dashboard.provider/syncdata"))
        }
    }

    @Test
    fun secondStartWhileRunningStartsNothing() {
        FmsServerStandIn.start(0).use { server ->
            var second: SyncDashboardWriter? = null
            session(server) {
                assertNotNull(dashboard.syncManager.startSync("manual"))
                second = dashboard.syncManager.startSync("manual")
            }

            assertNull(second)
            assertEquals(1, server.requests().count { it.path.endsWith("/api/handshake/") })
        }
    }
}
