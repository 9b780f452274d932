package geofence

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Reads and stores the device's geofence (implemented by app.geofence.GeofenceRepositoryImpl).
 */
interface GeofenceInteractor {
    fun getGeofenceId(): Single<String>
    fun saveGeofence(geofenceId: String): Completable
}
