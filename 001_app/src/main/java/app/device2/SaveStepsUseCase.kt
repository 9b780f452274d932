package app.device2

import javax.inject.Inject
import app.sync4.SyncLogEntity
import app.sync4.SyncStepEntity
import io.reactivex.rxjava3.core.Single
import app.repository.SyncRepository
import domain.UseCase

class SaveStepsUseCase @Inject constructor(private val repository: SyncRepository) :
    UseCase<SaveStepsUseCase.RequestValues, SaveStepsUseCase.ResponseValue>() {

    class RequestValues(val log: SyncLogEntity, val steps: List<SyncStepEntity>) :
        UseCase.RequestValuesMarker

    class ResponseValue

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter ->
            repository.saveLog(requestValues.log, requestValues.steps)
            // Trimming runs only after the save; if saveLog throws, Single.create emits the
            // error and no trimming happens.
            repository.trimLogs(30)
            emitter.onSuccess(ResponseValue())
        }
    }
}
