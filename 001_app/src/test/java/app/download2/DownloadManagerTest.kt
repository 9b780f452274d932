/*
 * Checks DownloadManager against a local file server. Each download call first sends a one-byte
 * probe (bytes=0-0), then fetches from byte 0 or resumes from the bytes already on disk, and
 * records its progress in the graph's download store. The server can cut the next transfer after a
 * given byte count, which leaves a partial file and row for the following call to resume or throw
 * away. Results are collected as (success, fromCache) pairs in call order.
 */
package app.download2

import app.fms.DownloadCallback
import app.sync3.SyncTestGraph
import fmsserver.FmsServerStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Ranged, resumable downloads from the management-server stand-in, with their Room rows.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: FmsServerStandIn
    private lateinit var graph: SyncTestGraph
    /**
     * One (success, fromCache) entry per finished download call, in call order.
     */
    private val results = ArrayList<Pair<Boolean, Boolean>>()
    private val callback = object : DownloadCallback {
        override fun onDownloadFinished(success: Boolean, fileUri: String, fromCache: Boolean) {
            results.add(success to fromCache)
        }
    }

    @Before
    fun setUp() {
        server = FmsServerStandIn.start(0)
        graph = SyncTestGraph(server)
        // DownloadManager.instance is shared across tests, so each test hands it the graph built
        // on its own server.
        graph.inject(DownloadManager.instance)
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun interruptedDownloadResumesWhereItStopped() {
        // A repeating byte pattern, so resuming at a wrong offset changes the bytes and fails the
        // final array check.
        val content = ByteArray(50_000) { (it * 31).toByte() }
        val served = File(folder.root, "app.apk").apply { writeBytes(content) }
        server.serveFile("/files/app.apk", served.toPath()).interruptNextDownload("/files/app.apk", 20_000)
        val target = File(folder.newFolder("apk-downloads"), "com.example-7.apk")
        val request = DownloadRequest.AppDownloadRequest(server.baseUrl() + "/files/app.apk", target, "com.example", 7)

        DownloadManager.instance.download(request, callback)
        // Read right after the cut; the checks below expect this object to still show 20000 bytes
        // and not completed.
        val afterCut = graph.downloadDataStore.findByName(target.name)!!
        DownloadManager.instance.download(request, callback)
        DownloadManager.instance.download(request, callback)

        assertEquals(20_000L, afterCut.currentSize)
        assertEquals(false, afterCut.completed)
        // Cut, then finished from byte 20000, then already complete without a request.
        assertEquals(listOf(false to false, true to false, true to true), results)
        // Per call: probe plus a full request cut at 20000; probe plus a resume from 20000; probe
        // only, since the file on disk already holds all 50000 bytes.
        assertEquals(listOf("bytes=0-0", "bytes=0-", "bytes=0-0", "bytes=20000-", "bytes=0-0"), server.requests().map { it.range })
        assertArrayEquals(content, target.readBytes())
        val row = graph.downloadDataStore.findByName(target.name)!!
        assertEquals(true, row.completed)
        assertEquals(50_000L, row.currentSize)
    }

    @Test
    fun changedFileOnTheServerRestartsTheDownload() {
        val served = File(folder.root, "boot.zip").apply { writeBytes(ByteArray(3000) { 1 }) }
        server.serveFile("/files/boot.zip", served.toPath()).interruptNextDownload("/files/boot.zip", 1000)
        val target = File(folder.newFolder("ba-downloads"), "bootanimation.zip")
        val request = DownloadRequest.BootAnimationRequest(server.baseUrl() + "/files/boot.zip", target)

        DownloadManager.instance.download(request, callback)
        // Rewriting the served file between the two calls changes its size from 3000 to 4000 bytes
        // and its content from 1s to 2s.
        served.writeBytes(ByteArray(4000) { 2 })
        DownloadManager.instance.download(request, callback)

        // A new ETag and size throw the 1000 stored bytes away: the second attempt starts at 0.
        assertEquals("bytes=0-", server.requests().last().range)
        assertArrayEquals(ByteArray(4000) { 2 }, target.readBytes())
        assertEquals(listOf(false to false, true to false), results)
    }
}
