/*
 * Decides whether a calling package is authorized by loading the lock whitelist and comparing its
 * entry's fingerprint with the signature hashes DeviceInfo reports for that package. A null or
 * empty package name, no whitelist entry, or null hashes all give false rather than an error.
 */
package app.lock

import javax.inject.Inject
import app.device.DeviceInfo
import app.data.LockWhitelistRepository
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class CheckAuthorizationUseCase @Inject constructor(
    private val retriever: DeviceInfo,
    private val lockWhitelistRepository: LockWhitelistRepository
) : UseCase<CheckAuthorizationUseCase.RequestValues, CheckAuthorizationUseCase.ResponseValue>() {

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        return lockWhitelistRepository.get().flatMap {
            val packageName = requestValues.callPackageName
            if (packageName.isNullOrEmpty()) return@flatMap Single.just(ResponseValue(false))

            // Only the first entry with this package name is checked; later duplicates are
            // ignored.
            val whitelistEntry = it.firstOrNull { it.packageName == packageName } ?: return@flatMap Single.just(ResponseValue(false))
            val signatures = retriever.getSignatureHashes(packageName)
            Single.just(ResponseValue(signatures?.contains(whitelistEntry.fingerprint) ?: false))
        }
    }

    data class RequestValues(val callPackageName: String?) : RequestValuesMarker
    data class ResponseValue(val isAuthorized: Boolean)
}
