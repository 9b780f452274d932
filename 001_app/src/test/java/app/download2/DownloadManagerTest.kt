package app.download2

import app.fms.DownloadCallback
import core.onBinderThread
import fmsserver.FmsServerStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * A ranged download from the management-server stand-in, cut and then resumed, through the app's
 * DownloadManager with its rows in the app's download database; off the main thread, as an
 * install of the sync runs it.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun interruptedDownloadResumesWhereItStopped() {
        val manager = DownloadManager.instance
        val results = ArrayList<Pair<Boolean, Boolean>>()
        val callback = object : DownloadCallback {
            override fun onDownloadFinished(success: Boolean, fileUri: String, fromCache: Boolean) {
                results.add(success to fromCache)
            }
        }
        FmsServerStandIn.start(0).use { server ->
            val content = ByteArray(50_000) { (it * 31).toByte() }
            server.serveFile("/files/app.apk", folder.newFile("app.apk").apply { writeBytes(content) }.toPath())
                .interruptNextDownload("/files/app.apk", 20_000)
            val target = File(folder.root, "com.example-7.apk")
            val request = DownloadRequest.AppDownloadRequest(server.baseUrl() + "/files/app.apk", target, "com.example", 7)

            val (afterCut, row) = onBinderThread {
                manager.download(request, callback)
                val afterCut = manager.downloadDataStore.findByName(target.name)!!
                manager.download(request, callback)
                manager.download(request, callback)
                afterCut to manager.downloadDataStore.findByName(target.name)!!
            }

            assertEquals(20_000L, afterCut.currentSize)
            assertEquals(false, afterCut.completed)
            // Cut, then finished from byte 20000, then already complete without a request.
            assertEquals(listOf(false to false, true to false, true to true), results)
            assertEquals(listOf("bytes=0-0", "bytes=0-", "bytes=0-0", "bytes=20000-", "bytes=0-0"), server.requests().map { it.range })
            assertArrayEquals(content, target.readBytes())
            assertEquals(true, row.completed)
            assertEquals(50_000L, row.currentSize)
        }
    }
}
