/*
 * Checks DownloadCleaner.runCleanup: mode 1 removes completed downloads past an age limit,
 * unfinished ones past a longer limit, and files in the APK folder that have no row; mode 2
 * removes every download. Each case writes a real file into DownloadCleaner.getApkDir() and a
 * matching row into the graph's download store. Afterwards it checks both the remaining rows and
 * which files still exist.
 */
package app.cleanup

import app.download.DownloadItem
import app.sync3.SyncTestGraph
import fmsserver.FmsServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.OffsetDateTime

/**
 * DownloadCleaner's routine pass over the stored downloads and the download folders.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadCleanerTest {

    private lateinit var server: FmsServerStandIn
    private lateinit var graph: SyncTestGraph

    @Before
    fun setUp() {
        server = FmsServerStandIn.start(0)
        graph = SyncTestGraph(server)
    }

    @After
    fun tearDown() {
        server.close()
    }

    /**
     * Writes a 10-byte file and a row whose two time fields both hold lastAt, with sizes of 10 of
     * 10 and completed as given.
     */
    private fun stored(name: String, completed: Boolean, lastAt: OffsetDateTime): File {
        val file = File(DownloadCleaner.getApkDir(), name).apply { writeBytes(ByteArray(10)) }
        graph.downloadDataStore.insert(
            DownloadItem(name, file.absolutePath, name, 1, "e", lastAt.toString(), lastAt.toString(), 10, 10, completed, 1)
        )
        return file
    }

    @Test
    fun routineCleanupRemovesExpiredAndStalledDownloadsAndOrphans() {
        val now = OffsetDateTime.now()
        // Completed 4320 s (72 min) ago is removed while completed 60 s ago stays, so the limit
        // for completed rows lies between those ages.
        val expired = stored("expired.apk", true, now.minusSeconds(4320))
        val recent = stored("recent.apk", true, now.minusSeconds(60))
        // Unfinished 14400 s (4 h) ago is removed while unfinished 4320 s ago stays, so unfinished
        // rows get a longer limit than completed ones.
        val stalled = stored("stalled.apk", false, now.minusSeconds(14400))
        val running = stored("running.apk", false, now.minusSeconds(4320))
        // No row points at this file, so only a scan of the folder can find it.
        val orphan = File(DownloadCleaner.getApkDir(), "orphan.apk").apply { writeBytes(ByteArray(1)) }

        DownloadCleaner(graph.context, graph.downloadDataStore).runCleanup(1)

        assertEquals(listOf("recent.apk", "running.apk"), graph.downloadDataStore.getAll().map { it.file }.sorted())
        assertFalse(expired.exists())
        assertFalse(stalled.exists())
        assertFalse(orphan.exists())
        assertTrue(recent.exists())
        assertTrue(running.exists())
    }

    @Test
    fun clearAllRemovesEveryDownload() {
        val recent = stored("recent.apk", true, OffsetDateTime.now())

        // A download completed just now would survive mode 1, so its removal here comes from mode
        // 2.
        DownloadCleaner(graph.context, graph.downloadDataStore).runCleanup(2)

        assertEquals(emptyList<DownloadItem>(), graph.downloadDataStore.getAll())
        assertFalse(recent.exists())
    }
}
