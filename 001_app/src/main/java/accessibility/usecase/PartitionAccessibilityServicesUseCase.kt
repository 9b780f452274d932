package accessibility.usecase

import javax.inject.Inject
import app.settings3.SettingsApi
import domain.UseCase
import component.PackageComponentName
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Splits the given services by isServiceResolvable without writing any setting.
 */
class PartitionAccessibilityServicesUseCase @Inject constructor(private val hardwareLayer: SettingsApi) :
    UseCase<PartitionAccessibilityServicesUseCase.RequestValues, PartitionAccessibilityServicesUseCase.ResponseValue>() {
    class RequestValues(val checkList: List<PackageComponentName>) : UseCase.RequestValuesMarker
    class ResponseValue(
        val packageToEnable: List<PackageComponentName>,
        val packageToDisable: List<PackageComponentName>
    )

    /**
     * Every checked entry lands in exactly one list, in checkList order. An empty checkList gives
     * two empty lists. isServiceResolvable is queried again on each subscription.
     */
    private fun partitionServices(
        requestValues: RequestValues,
        useCase: PartitionAccessibilityServicesUseCase,
        it: SingleEmitter<ResponseValue>
    ) {
        val forEnable = ArrayList<PackageComponentName>()
        val forDisable = ArrayList<PackageComponentName>()
        requestValues.checkList
            .forEach { tuple ->
                val isCurrentlyEnabled = useCase.hardwareLayer.isServiceResolvable(tuple)
                if (isCurrentlyEnabled) {
                    forEnable.add(tuple)
                } else {
                    forDisable.add(tuple)
                }
            }
        it.onSuccess(ResponseValue(forEnable, forDisable))
    }

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.create { emitter -> partitionServices(requestValues, this, emitter) }
    }
}
