/*
 * Exposes the saved geofence id as a use case: execute asks the repository for the id as a Single
 * of String and wraps it in a response through a shared, stateless mapper object.
 */
package geofence

import javax.inject.Inject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import repository.GeofenceRepository
import domain.UseCase

/**
 * Get the id of the saved geofence.
 *
 */
class GeofenceIdUseCase @Inject constructor(private val geofenceRepository: GeofenceRepository) : UseCase<GeofenceIdUseCase.GeofenceIdRequestValues, GeofenceIdUseCase.GeofenceIdResponseValues>() {

    /**
     * The request carries no data and is ignored; a repository error passes through map untouched,
     * so no response is built.
     */
    override fun execute(requestValues: GeofenceIdRequestValues): Single<GeofenceIdResponseValues> {
        return geofenceRepository.getGeofenceId().map(GeofenceIdMapper)
    }

    class GeofenceIdRequestValues : UseCase.RequestValuesMarker

    class GeofenceIdResponseValues(val geofenceId: String)

    private object GeofenceIdMapper : Function<String, GeofenceIdResponseValues> {
        override fun apply(it: String): GeofenceIdResponseValues {
            return GeofenceIdResponseValues(it)
        }
    }
}
