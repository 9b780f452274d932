/*
 * Records a device lock by writing lock.state as true, plus the author, reason, message and time
 * settings, through CyvanorUseCaseUtils, then signals success. The Single does this work only when
 * subscribed. A request with lockRequested false writes nothing and fails with
 * PermissionDeniedException.
 */
package app.lock

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import device.errors.PermissionDeniedException
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class LockDeviceUseCase @Inject constructor(private val cyvanorUseCaseUtils: CyvanorUseCaseUtils) :
    UseCase<LockDeviceUseCase.RequestValues, LockDeviceUseCase.ResponseValue>() {

    class ResponseValue
    class RequestValues(
        val author: String?,
        val lockRequested: Boolean,
        val reason: String?,
        val message: String?,
        val timeInMillis: Long
    ) : UseCase.RequestValuesMarker

    private fun emitLockEvents(requestValues: RequestValues, emitter: SingleEmitter<ResponseValue>) {
        if (requestValues.lockRequested) {
            // The five settings are written one after another; if a storeSetting call throws
            // partway, Single.create passes the error to the subscriber and the keys already
            // written stay written.
            cyvanorUseCaseUtils.storeSetting("lock.state", "true")
            cyvanorUseCaseUtils.storeSetting("lock.author", requestValues.author)
            cyvanorUseCaseUtils.storeSetting("lock.reason", requestValues.reason)
            cyvanorUseCaseUtils.storeSetting("lock.message", requestValues.message)
            // The time is stored as a decimal string, so 1500 becomes "1500".
            cyvanorUseCaseUtils.storeSetting("lock.timeInMillis", requestValues.timeInMillis.toString())
            cyvanorUseCaseUtils.logVerbose("LockDeviceUseCase", "Successfully locked by ${requestValues.author}")
            emitter.onSuccess(ResponseValue())
        } else {
            // A null author is passed to the exception as an empty string.
            emitter.onError(PermissionDeniedException(requestValues.author ?: ""))
        }
    }

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter -> emitLockEvents(requestValues, emitter) }
    }

    companion object
}
