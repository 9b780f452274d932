/*
 * Runs the extractor held by a caller-supplied ProvisionConfiguration inside an RxJava Single and
 * returns its entries. Unlike LoadProvisionsUseCase, it does not choose the extractor itself.
 */
package provisioning.usecase

import javax.inject.Inject
import device.errors.ProvisionExtractorFailedException
import io.reactivex.rxjava3.core.Single
import app.provisioning2.ProvisionConfiguration
import domain.UseCase

class ReadConfigurationUseCase @Inject constructor() : UseCase<ReadConfigurationUseCase.RequestValues, ReadConfigurationUseCase.ResponseValue>() {

    data class RequestValues(val configuration: ProvisionConfiguration) : UseCase.RequestValuesMarker

    data class ResponseValue(val provisions: List<String>)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.fromCallable { internalExtractProvision(requestValues) }
    }

    @Throws(ProvisionExtractorFailedException::class)
    private fun internalExtractProvision(requestValues: RequestValues): ResponseValue {
        return try {
            ResponseValue(requestValues.configuration.extractor.listEntries())
        } catch (e: Exception) {
            throw ProvisionExtractorFailedException(e)
        }
    }
}
