/*
 * Reports whether the device is locked by reading the boolean setting lock.state from a settings
 * content provider URI through CyvanorUseCaseUtils, after logging who asked. The work runs inside
 * Single.create, so nothing is read until the Single is subscribed, and each subscription reads
 * the setting again.
 */
package app.lock

import javax.inject.Inject
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class GetDeviceLockStateUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) :
    UseCase<GetDeviceLockStateUseCase.RequestValues, GetDeviceLockStateUseCase.ResponseValue>() {

    class ResponseValue(val locked: Boolean)
    /**
     * A null requester is logged as the text null by the string template.
     */
    class RequestValues(val requester: String?) : UseCase.RequestValuesMarker

    private fun emitLockState(
        requestValues: RequestValues,
        emitter: SingleEmitter<ResponseValue>
    ) {
        utils.logVerbose(
            "GetDeviceLockState",
            "Device state request from ${requestValues.requester}"
        );
        val locked = utils.getSettingAsBoolean(
            "lock.state",
            "content://com.cyvanor.fms.dashboard.provider/settings"
        )
        emitter.onSuccess(
            ResponseValue(
                locked
            )
        )
    }

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter -> emitLockState(requestValues, emitter) }
    }

    companion object
}
