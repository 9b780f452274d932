package app.geofence2

import geofence.entity.RoomGeofenceEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import repository.GeofenceRepository

/**
 * GeofenceRepository over the `geofences` table (GeofenceDao): the table holds the one geofence
 * last received, stored as its id string.
 */
class GeofenceRepositoryImpl(private val geofenceDao: GeofenceDao) : GeofenceRepository {

    /**
     * The stored geofence; an empty table ends in Room's EmptyResultSetException.
     */
    override fun getGeofenceId(): Single<String> = geofenceDao.getGeofence().map { it.data }

    /**
     * Replaces whatever was stored with this geofence (id 0 lets SQLite assign the row id).
     */
    override fun removeGeofence(geofenceId: String): Completable =
        geofenceDao.clearAll().andThen(geofenceDao.insert(RoomGeofenceEntity(0, geofenceId)))

    override fun removeAllGeofences(): Completable = geofenceDao.clearAll()
}
