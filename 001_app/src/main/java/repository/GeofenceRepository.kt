package repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The stored geofence, read and removed by the geofence use cases.
 */
interface GeofenceRepository {
    fun getGeofenceId(): Single<String>
    fun removeGeofence(geofenceId: String): Completable
    fun removeAllGeofences(): Completable
}
