/*
 * Each test starts a fresh HTTP server on a free port, builds the sync graph against it and then
 * calls SyncController.startSync. It pumps the main looper until the session's log is saved in the
 * in-memory Room database. Assertions read three places: the paths and forms the server recorded,
 * the saved log with its steps, and the side effects on the device (system settings, dashboard
 * provider values, broadcasts and push calls). The text from steps() becomes the failure message
 * of the request-path assertions, so a wrong request sequence also shows how far the session got.
 */
package app.sync3

import android.provider.Settings
import app.settings2.DashboardSettings
import fmsserver.FmsServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A whole sync session (SyncController: handshake, collect apps, sync, commands, finalize) against
 * the management-server stand-in, with the steps logged to the sync log database.
 */
@RunWith(RobolectricTestRunner::class)
class SyncControllerTest {

    /**
     * Gives each test its own directory for the command queue file, removed after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: FmsServerStandIn
    private lateinit var graph: SyncTestGraph

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which baseUrl() then carries; the graph writes
        // that URL to the "server" setting, so it must be built after the server starts.
        server = FmsServerStandIn.start(0)
        graph = SyncTestGraph(server)
    }

    @After
    fun tearDown() {
        // Runs even when an assertion failed, so the port is released before the next test.
        server.close()
    }

    /**
     * A session saves one log with all its steps, and the tests check this with single().
     */
    private fun savedLogs() = graph.syncDatabase.synchronizationDao().getAllLogsWithSteps()

    /** The saved steps as "title: description (status)", for failure messages. */
    private fun steps() = savedLogs().flatMap { it.steps }.joinToString("; ") { "${it.title}: ${it.description} (${it.status})" }

    @Test
    fun syncBringsTwoCommandsDownRunsThemAndSavesItsLog() {
        // The second command points sync.url at a path on the same server, so the finalizing
        // request arriving under "/moved" proves the new URL is used within the same session.
        val moved = server.baseUrl() + "/moved"
        // The queue holds one JSON command per line; commandQueue makes the server hand these out
        // on the sync.
        val queue = folder.newFile("commands.txt")
        queue.writeText(
            "{\"name\": \"setprop\", \"parameters\": {\"screen.timeout\": \"60000\"}}\n" +
                "{\"name\": \"setprop\", \"parameters\": {\"sync.url\": \"$moved\"}}\n"
        )
        server.commandQueue(queue.toPath())

        val writer = SyncController(graph.context).startSync("manual")
        // Waits for the saved log rather than for requests, since the log is written only when the
        // session ends.
        graph.awaitOnMainLooper { savedLogs().isNotEmpty() }

        // Handshake, the sync that brought the commands, then the finalizing sync, which already
        // goes to the server the sync.url command set.
        assertEquals(
            steps(),
            listOf("/api/handshake/", "/api/sync/", "/moved/api/sync/"),
            server.requests().map { it.path }
        )
        // The trigger passed to startSync travels in the form of the first request, the handshake.
        assertEquals("manual", server.requests()[0].form["trigger"])
        // The screen.timeout value of the first command ends up as the system screen-off timeout.
        assertEquals(60000, Settings.System.getInt(graph.context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        val log = savedLogs().single()
        assertTrue(log.log!!.isSuccessful)
        val titles = log.steps.map { it.title }
        assertTrue(titles.toString(), titles.containsAll(listOf("Handshake", "Synchronize with the server", "Configuration", "Finalize", "Synchronization done")))
        assertTrue(log.steps.all { it.status == true })
        // Dashboard writes and the end broadcast.
        assertEquals("true", DashboardSettings.getSetting(graph.context, "lastSyncSuccessful", SYNC_DATA))
        assertEquals("Stand-in fleet", DashboardSettings.getFleetName(graph.context))
        assertTrue(shadowOf(graph.context).broadcastIntents.any { it.action == "com.cyvanor.intent.action.SYNC_COMPLETED" })
        // Push is disabled in the graph, so the only push call is the disconnect.
        assertEquals(listOf("disconnect"), graph.push.calls)
        assertTrue(writer != null)
    }

    @Test
    fun handshakeResetCodeResetsAndFailsTheSession() {
        // The server refuses the handshake with code 103, which the session answers with a reset
        // step.
        server.handshakeError("103", "Device unknown")

        SyncController(graph.context).startSync("periodic")
        graph.awaitOnMainLooper { savedLogs().isNotEmpty() }

        // No sync after a refused handshake; the session ends failed after the reset step.
        assertEquals(steps(), listOf("/api/handshake/"), server.requests().map { it.path })
        val log = savedLogs().single()
        assertFalse(log.log!!.isSuccessful)
        assertTrue(log.steps.map { it.title }.contains("Reset device"))
        assertEquals("false", DashboardSettings.getSetting(graph.context, "lastSyncSuccessful", SYNC_DATA))
    }

    @Test
    fun secondStartWhileRunningStartsNothing() {
        // Both starts go to the same controller, so the second one sees the first still running.
        val controller = SyncController(graph.context)

        val first = controller.startSync("manual")
        val second = controller.startSync("manual")
        // Waits for the session to end so the request count below is final.
        graph.awaitOnMainLooper { !controller.isRunning() }

        assertTrue(first != null)
        // A start while a session runs returns null instead of a second session.
        assertNull(second)
        // endsWith matches the handshake path under any base path, and exactly one must appear.
        assertEquals(steps(), 1, server.requests().count { it.path.endsWith("/api/handshake/") })
    }

    companion object {
        /**
         * Provider URI for sync data, where the session writes values such as lastSyncSuccessful.
         */
        private const val SYNC_DATA = "content://com.cyvanor.fms.dashboard.provider/syncdata"
    }
}
