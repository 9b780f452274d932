/*
 * Checks that the download store and the chunk repository agree over one in-memory Room database.
 * Items round-trip and split by their completed flag, a single chunk can be deleted, and removing
 * a download by file name also clears that file's chunks.
 */
package download

import androidx.room.Room
import app.download.DownloadChunk
import app.download.DownloadItem
import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb
import download.repository.DownloadRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadDataStoreImplTest {

    /**
     * Each test instance gets a fresh in-memory database, which close() releases after the test;
     * main-thread queries are allowed because every DAO call here runs synchronously on the test
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), RoomDownloadDb::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    private fun item(file: String, app: String, completed: Boolean) = DownloadItem(
        file, "/data/files/apk-downloads/$file", app, 7, "etag-$file",
        "2024-01-01T10:00:00Z", "2024-01-01T10:05:00Z", 10, 100, completed, 1
    )

    /**
     * Counts chunk rows with raw SQL, so the check does not go through either class under test.
     */
    private fun chunkCount(): Int =
        database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM downloads_chunk").use {
            it.moveToFirst()
            it.getInt(0)
        }

    @Test
    fun downloadsAndChunksRoundTripAndRemovingADownloadDropsItsChunks() {
        val store = DownloadDataStoreImpl(database)
        val chunks = DownloadRepositoryImpl(database)
        val done = item("one.apk", "com.example.one", true)
        val running = item("two.apk", "com.example.two", false)
        store.insert(done)
        store.insert(running)

        assertEquals(setOf(done, running), store.getAll().toSet())
        assertEquals(listOf(done), store.getCompleted())
        assertEquals(listOf(running), store.getInProgress())
        assertEquals(running, store.findByName("two.apk"))
        assertNull(store.findByName("three.apk"))

        // The item is changed in place and written back with update(), after which getCompleted()
        // must include it.
        running.currentSize = 100
        running.completed = true
        store.update(running)
        assertEquals(setOf(done, running), store.getCompleted().toSet())

        chunks.insert(DownloadChunk("two.apk", 0, 50, "t0", "t1", 0))
        chunks.insert(DownloadChunk("two.apk", 50, 100, "t1", "t2", 1))
        assertEquals(2, chunkCount())
        // The probe's end and strings match neither chunk, yet exactly one row goes, so delete()
        // matches on fewer than all columns.
        chunks.delete(DownloadChunk("two.apk", 0, 0, "", "", 0))
        assertEquals(1, chunkCount())

        // remove() takes the file name and, as the count of zero shows, also deletes that file's
        // remaining chunk.
        store.remove("two.apk")
        assertEquals(listOf(done), store.getAll())
        assertEquals(0, chunkCount())
    }
}
