package app.device2

import javax.inject.Inject
import io.reactivex.rxjava3.core.Single
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase

class SyncStatusUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils) :
    UseCase<SyncStatusUseCase.RequestValues, SyncStatusUseCase.ResponseValue>() {

    class RequestValues : UseCase.RequestValuesMarker
    class ResponseValue(val synced: Boolean)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        /**
         * Reads lastSyncSuccessful as a boolean from the dashboard provider and emits it
         * unchanged.
         */
        return Single.create { emitter ->
            val data = utils.getSettingAsBoolean("lastSyncSuccessful", "content://com.cyvanor.fms.dashboard.provider/syncdata")
            emitter.onSuccess(ResponseValue(data))
        }
    }
}
