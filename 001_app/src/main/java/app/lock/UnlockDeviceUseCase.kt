/*
 * Records an unlock: sets lock.state to false, stores the requesting author, and clears the
 * reason, message and time keys by storing null for them, then signals success when subscribed.
 * With unlockRequested false nothing is written and the Single fails with
 * PermissionDeniedException carrying the author, or an empty string when the author is null.
 */
package app.lock

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import device.errors.PermissionDeniedException
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class UnlockDeviceUseCase @Inject constructor(private val cyvanorUseCaseUtils: CyvanorUseCaseUtils) :
    UseCase<UnlockDeviceUseCase.RequestValues, UnlockDeviceUseCase.ResponseValue>() {

    class ResponseValue
    class RequestValues(
        val author: String?,
        val unlockRequested: Boolean
    ) : UseCase.RequestValuesMarker

    private fun emitUnlockEvents(requestValues: RequestValues, emitter: SingleEmitter<ResponseValue>) {
        if (requestValues.unlockRequested) {
            cyvanorUseCaseUtils.storeSetting("lock.state", "false")
            // The author key is overwritten rather than cleared, so afterwards it names who
            // unlocked, not who locked.
            cyvanorUseCaseUtils.storeSetting("lock.author", requestValues.author)
            cyvanorUseCaseUtils.storeSetting("lock.reason", null)
            cyvanorUseCaseUtils.storeSetting("lock.message", null)
            cyvanorUseCaseUtils.storeSetting("lock.timeInMillis", null)
            cyvanorUseCaseUtils.logVerbose("UnlockDeviceUseCase", "Successfully unlocked by ${requestValues.author}")
            emitter.onSuccess(ResponseValue())
        } else {
            emitter.onError(PermissionDeniedException(requestValues.author ?: ""))
        }
    }

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter -> emitUnlockEvents(requestValues, emitter) }
    }

    companion object
}
