/*
 * Implements GeofenceInteractor by running each use case through the shared UseCaseHandler and
 * reshaping the Single it returns.
 */
package app.geofence

import geofence.GeofenceIdUseCase
import geofence.RemoveGeofenceUseCase
import geofence.GeofenceInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import core.UseCaseHandler

class GeofenceRepositoryImpl(
    private val useCaseHandler: UseCaseHandler,
    private val getGeofenceUseCase: GeofenceIdUseCase,
    private val setGeofenceUseCase: RemoveGeofenceUseCase
) : GeofenceInteractor {

    /**
     * A null geofenceId becomes an empty string, so the Single always emits a non-null String.
     */
    override fun getGeofenceId(): Single<String> = useCaseHandler
        .execute(getGeofenceUseCase, GeofenceIdUseCase.GeofenceIdRequestValues())
        .map { response -> response.geofenceId ?: "" }

    /**
     * ignoreElement drops the response and keeps only success or error.
     */
    override fun saveGeofence(geofenceId: String): Completable = useCaseHandler
        .execute(setGeofenceUseCase, RemoveGeofenceUseCase.RemoveRequestValues(geofenceId)).ignoreElement()
}
