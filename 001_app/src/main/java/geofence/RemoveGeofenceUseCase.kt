/*
 * Removes either one geofence by id or every geofence, then reports completion with an empty
 * response object.
 */
package geofence

import javax.inject.Inject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import repository.GeofenceRepository
import domain.UseCase

/**
 * Use case for removing geofences.
 *
 */
class RemoveGeofenceUseCase @Inject constructor(private val geofenceRepository: GeofenceRepository) : UseCase<RemoveGeofenceUseCase.RemoveRequestValues, RemoveGeofenceUseCase.RemoveResponseValues>() {

    /**
     * Defer postpones the repository call until subscription, so each subscriber triggers its own
     * removal; a null id picks removeAllGeofences, and if removal fails the response is never
     * emitted and the error propagates instead.
     */
    override fun execute(requestValues: RemoveRequestValues): Single<RemoveResponseValues> {
        return Completable.defer {
            requestValues.geofenceId?.let { geofenceRepository.removeGeofence(it) } ?: geofenceRepository.removeAllGeofences()
        }.andThen(Single.just(RemoveResponseValues()))
    }

    class RemoveRequestValues(val geofenceId: String?) : UseCase.RequestValuesMarker

    class RemoveResponseValues
}
