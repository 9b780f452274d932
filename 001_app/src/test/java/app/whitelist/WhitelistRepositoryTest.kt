/*
 * WhitelistRepository runs over a Room lock-whitelist database held in memory: the list starts
 * empty, a saved list comes back equal and in the same order, and deleteAll empties it again.
 * Main-thread queries are allowed so the blocking calls can run on the test thread, and the
 * database is closed after each test.
 */
package app.whitelist

import androidx.room.Room
import app.model.LockWhitelistEntry
import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WhitelistRepositoryTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), RoomLockWhitelistDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    @Test
    fun whitelistRoundTripsAndDeleteAllEmptiesIt() {
        val repository = WhitelistRepository(database.lockWhitelistDao())
        assertEquals(emptyList<LockWhitelistEntry>(), repository.get().blockingGet())

        val entries = listOf(
            LockWhitelistEntry("com.example.kiosk", "AA:BB"),
            LockWhitelistEntry("com.example.pos", "CC:DD")
        )
        // blockingAwait makes the save finish before the read that follows.
        repository.saveWhitelist(entries).blockingAwait()
        assertEquals(entries, repository.get().blockingGet())

        repository.deleteAll().blockingAwait()
        assertEquals(emptyList<LockWhitelistEntry>(), repository.get().blockingGet())
    }
}
