package app.cleanup

import app.action.ActionFactory
import app.action.Command
import app.download.DownloadItem
import app.download2.DownloadManager
import core.onBinderThread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.OffsetDateTime

/**
 * The routine pass of the server's fl_gc command over the downloads in the app's download
 * database and its download folder; off the main thread, as a sync runs its commands.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadCleanerTest {

    @Test
    fun routineCleanupRemovesExpiredAndStalledDownloadsAndOrphans() {
        // the app's download store, as its graph gives it to the DownloadManager
        val store = DownloadManager.instance.downloadDataStore
        fun stored(name: String, completed: Boolean, ageSeconds: Long): File {
            val file = File(DownloadCleaner.getApkDir(), name).apply { writeBytes(ByteArray(10)) }
            val at = OffsetDateTime.now().minusSeconds(ageSeconds).toString()
            store.insert(DownloadItem(name, file.absolutePath, name, 1, "e", at, at, 10, 10, completed, 1))
            return file
        }

        val left = onBinderThread {
            val files = listOf(stored("expired.apk", true, 4320), stored("recent.apk", true, 60), stored("stalled.apk", false, 14400), stored("running.apk", false, 4320))
            val orphan = File(DownloadCleaner.getApkDir(), "orphan.apk").apply { writeBytes(ByteArray(1)) }
            ActionFactory.create(Command("fl_gc", mapOf("gc_policy" to "CLEAR_DOWNLOAD_ROUTINE")), RuntimeEnvironment.getApplication()).execute()
            assertEquals(listOf(false, true, false, true, false), (files + orphan).map { it.exists() })
            store.getAll().map { it.file }.sorted()
        }

        assertEquals(listOf("recent.apk", "running.apk"), left)
    }
}
