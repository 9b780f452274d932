/*
 * Saves two sync logs with their steps through SyncLogRepository over an in-memory
 * SynchronizationDatabase. It reads them back through the DAO, then trims to one log. The final
 * raw SQL count checks that the trimmed log's steps left the step table too, not just the log
 * list.
 */
package app.sync.repository

import androidx.room.Room
import app.sync4.SyncLogEntity
import app.sync4.SyncStepEntity
import com.cyvanor.fms.repository.database.SynchronizationDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncLogRepositoryTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), SynchronizationDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    /**
     * Every step gets stepID 1, so steps are told apart only by title.
     */
    private fun step(title: String) = SyncStepEntity(title = title, description = "$title done", stepID = 1, status = true, duration = 5)

    @Test
    fun savedLogsComeBackNewestFirstWithTheirStepsAndTrimDropsOldOnesWithTheirSteps() {
        val repository = SyncLogRepository(database)
        val oldSteps = listOf(step("handshake"), step("sync"))
        // The older log ends at 200, failed, and has two steps.
        repository.saveLog(SyncLogEntity(startTime = 100, endTime = 200, isSuccessful = false), oldSteps)
        repository.saveLog(SyncLogEntity(startTime = 300, endTime = 400, isSuccessful = true), listOf(step("install")))

        // saveLog stamps the new log id on the caller's steps
        assertTrue(oldSteps.all { it.logID != 0L })
        // Logs come back newest first, by end time: 400, then 200.
        val logs = database.synchronizationDao().getAllLogsWithSteps()
        assertEquals(listOf(400L, 200L), logs.map { it.log!!.endTime })
        assertEquals(listOf(true, false), logs.map { it.log!!.isSuccessful })
        assertEquals(listOf("install"), logs[0].steps.map { it.title })
        // Compared as a set, because the order of steps within a log is not asserted.
        assertEquals(setOf("handshake", "sync"), logs[1].steps.map { it.title }.toSet())
        assertEquals("sync done", logs[1].steps.first { it.title == "sync" }.description)

        // Keeps only the newest log.
        repository.trimLogs(1)

        val kept = database.synchronizationDao().getAllLogsWithSteps()
        assertEquals(listOf(400L), kept.map { it.log!!.endTime })
        // the steps of the deleted log go with it (ON DELETE CASCADE)
        database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM sync_step").use {
            // The query counts every row of sync_step, so any step left behind by the deleted log
            // would be counted too.
            it.moveToFirst()
            // The single remaining row is the "install" step of the kept log.
            assertEquals(1, it.getInt(0))
        }
    }
}
