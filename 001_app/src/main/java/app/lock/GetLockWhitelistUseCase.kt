/*
 * Returns the stored lock whitelist unchanged, wrapped in a ResponseValue, by mapping the
 * repository's Single.
 */
package app.lock

import javax.inject.Inject
import app.data.LockWhitelistRepository
import app.model.LockWhitelistEntry
import domain.UseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class GetLockWhitelistUseCase @Inject constructor(
    private val whitelistRepository: LockWhitelistRepository
) : UseCase<GetLockWhitelistUseCase.RequestValues, GetLockWhitelistUseCase.ResponseValue>() {

    class ResponseValue(val whitelist: List<LockWhitelistEntry>)

    class RequestValues : RequestValuesMarker

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return whitelistRepository.get().map(WhitelistToResponseMapper)
    }

    /**
     * A stateless singleton, so one instance serves every call to buildUseCaseSingle.
     */
    private object WhitelistToResponseMapper : Function<List<LockWhitelistEntry>, ResponseValue> {
        override fun apply(whitelist: List<LockWhitelistEntry>) = ResponseValue(whitelist)
    }
}
