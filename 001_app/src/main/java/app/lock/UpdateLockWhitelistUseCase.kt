/*
 * Replaces the stored lock whitelist with entries parsed from a JSON array of objects. Elements
 * lacking a non-empty "package_name" or "fingerprint" are dropped, a null json only clears the
 * whitelist, and any parse failure becomes an error before the repository is touched.
 */
package app.lock

import javax.inject.Inject
import app.data.LockWhitelistRepository
import com.google.gson.JsonParser
import com.google.gson.JsonNull
import app.model.LockWhitelistEntry
import domain.UseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single

class UpdateLockWhitelistUseCase @Inject constructor(
    private val whitelistRepository: LockWhitelistRepository,
    private val jsonParser: JsonParser
) : UseCase<UpdateLockWhitelistUseCase.RequestValues, UpdateLockWhitelistUseCase.ResponseValue>() {

    class ResponseValue

    class RequestValues(val json: String?) : RequestValuesMarker

    private fun buildWhitelistUpdate(requestValues: RequestValues): CompletableSource {
        var updateCompletable: Completable? = null
        if (requestValues.json != null) {
            try {
                val list = mutableListOf<LockWhitelistEntry>()
                val serializedWhitelist = jsonParser.parse(requestValues.json).asJsonArray
                serializedWhitelist.forEach {
                    // A missing key gives null and an explicit JSON null is filtered out, so
                    // asString is never called on JsonNull.
                    val packageName = (it.asJsonObject["package_name"]?.takeIf { it !is JsonNull })?.asString
                    val fingerprint = (it.asJsonObject["fingerprint"]?.takeIf { it !is JsonNull })?.asString
                    if (!packageName.isNullOrEmpty() && !fingerprint.isNullOrEmpty()) {
                        list.add(LockWhitelistEntry(packageName, fingerprint))
                    }
                }

                // deleteAll must complete before saving; if every element was dropped, the
                // whitelist ends up empty.
                updateCompletable =
                    whitelistRepository.deleteAll().andThen(whitelistRepository.saveWhitelist(list))
            } catch (e: Exception) {
                // E.g. "{}" makes asJsonArray throw, and a non-object element makes asJsonObject
                // throw; either becomes a failing Completable.
                updateCompletable = Completable.error(e)
            }
        }
        return updateCompletable ?: whitelistRepository.deleteAll()
    }

    override fun buildUseCaseSingle(requestValues: RequestValues): Single<ResponseValue> {
        // defer postpones parsing until subscription, so exceptions are delivered as errors and
        // the ResponseValue follows only after the update completes.
        return Completable.defer { buildWhitelistUpdate(requestValues) }
            .andThen(Single.just(ResponseValue()))
    }


}
