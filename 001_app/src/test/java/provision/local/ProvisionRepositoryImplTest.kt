/*
 * Checks ProvisionRepositoryImpl over an in-memory LocalProvisionDb. Hashes saved per file path
 * are found again, an unknown path gives null, and saving again for a known path keeps one row per
 * path.
 */
package provision.local

import androidx.room.Room
import app.provisioning2.Provision
import com.cyvanor.fms.services.provision.logging.LocalProvisionDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProvisionRepositoryImplTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), LocalProvisionDb::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    @Test
    fun hashesRoundTripOnePerPathAndUnknownPathGivesNull() {
        // The repository wraps the DAO of the same database that the raw count below reads.
        val repository = ProvisionRepositoryImpl(database.getProvisionDao())
        repository.save(Provision(null, "/system/etc/provision.json", "hash-1"))
        repository.save(Provision(null, "/cache/provision.json", "hash-2"))

        assertEquals("hash-1", repository.findByPath("/system/etc/provision.json")!!.hash)
        assertEquals("hash-2", repository.findByPath("/cache/provision.json")!!.hash)
        assertNull(repository.findByPath("/sdcard/provision.json"))

        // a new hash for the same path replaces the old one (provision_path is unique)
        repository.save(Provision(null, "/system/etc/provision.json", "hash-3"))
        assertEquals("hash-3", repository.findByPath("/system/etc/provision.json")!!.hash)
        // Three saves over two distinct paths must leave exactly two rows; the count is read with
        // raw SQL, apart from the repository.
        database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM local_provision").use {
            it.moveToFirst()
            assertEquals(2, it.getInt(0))
        }
    }
}
