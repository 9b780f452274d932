package app.geofence2

import core.awaitResult
import core.testOnMainLooper
import androidx.room.Room
import androidx.room.rxjava3.EmptyResultSetException
import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeofenceRepositoryImplTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), RoomGeofenceDatabase::class.java
    ).allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    private fun rowCount(): Int =
        database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM geofences").use {
            it.moveToFirst()
            it.getInt(0)
        }

    @Test
    fun storedGeofenceReplacesThePreviousOneAndAnEmptyTableEndsInError() {
        val repository = GeofenceRepositoryImpl(database.geofenceDao())
        repository.getGeofenceId().testOnMainLooper().assertError(EmptyResultSetException::class.java)

        repository.removeGeofence("fence-a").awaitResult()
        repository.removeGeofence("fence-b").awaitResult()
        assertEquals("fence-b", repository.getGeofenceId().awaitResult())
        assertEquals(1, rowCount())

        repository.removeAllGeofences().awaitResult()
        assertEquals(0, rowCount())
        repository.getGeofenceId().testOnMainLooper().assertError(EmptyResultSetException::class.java)
    }
}
