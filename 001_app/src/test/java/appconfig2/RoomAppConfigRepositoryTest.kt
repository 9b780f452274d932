/*
 * RoomAppConfigRepository runs over an in-memory Room config database with the real mappers in
 * both directions. It saves configs for two packages, reads one back by package and all of them
 * through observeAll. A second save for the same package replaces the first, and after a delete
 * the lookup for that package gives null while the other package stays.
 */
package appconfig2

import androidx.room.Room
import app.config.AppConfig
import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomAppConfigRepositoryTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), RoomAppConfigDB::class.java
    ).allowMainThreadQueries().build()

    /**
     * Mappers convert between AppConfig and Room rows in each direction, so an equal AppConfig
     * coming back shows both conversions agree.
     */
    private val repository = RoomAppConfigRepository(database, RoomToAppConfigMapper(), AppConfigToRoomMapper())

    @After
    fun close() = database.close()

    @Test
    fun configsRoundTripOnePerPackageAndDeleteEmptiesTheLookup() {
        repository.save(AppConfig("com.example.one", "{\"a\":1}")).blockingAwait()
        repository.save(AppConfig("com.example.two", "{\"b\":2}")).blockingAwait()

        assertEquals(AppConfig("com.example.one", "{\"a\":1}"), repository.findByPackage("com.example.one").blockingGet())
        assertEquals(
            setOf("com.example.one", "com.example.two"),
            repository.observeAll().blockingGet().map { it.appPackage }.toSet()
        )

        // a second config of the same package replaces the first (app_package is unique)
        repository.save(AppConfig("com.example.one", "{\"a\":3}")).blockingAwait()
        // Still two rows after the third save, because the row for the same package was replaced.
        assertEquals(2, repository.observeAll().blockingGet().size)
        assertEquals("{\"a\":3}", repository.findByPackage("com.example.one").blockingGet()!!.config)

        repository.delete("com.example.one").blockingAwait()
        // findByPackage yields null for a package with no row instead of failing.
        assertEquals(null, repository.findByPackage("com.example.one").blockingGet())
        assertEquals(listOf("com.example.two"), repository.observeAll().blockingGet().map { it.appPackage })
    }
}
