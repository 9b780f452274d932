/*
 * Turns loaded provision texts into the list passed on, computed in a deferred Single. With secure
 * tokens off, the texts pass through unchanged. Otherwise, INTERNAL and ASSETS texts are kept as
 * they are, and the others are scanned for device actions and replaced by
 * verifyProvisioningToken's result. Any collected actions are appended as one JSON string.
 */
package provisioning.usecase

import javax.inject.Inject
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import app.provisioning2.ActionToken
import app.provisioning2.ActionTokens
import app.provisioning2.ProvisionType
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase

class VerifyProvisionUseCase @Inject constructor(private val cyvanorUseCaseUtils: CyvanorUseCaseUtils) :
    UseCase<VerifyProvisionUseCase.RequestValues, VerifyProvisionUseCase.ResponseValue>() {

    data class RequestValues(val provisions: List<String>, val filePathType: ProvisionType?, val isSecureTokenEnabled: Boolean) : UseCase.RequestValuesMarker

    data class ResponseValue(val provisionsDecoded: List<String>)

    override fun execute(requestValues: RequestValues): Single<ResponseValue> = Single.fromCallable {
        buildResponse(requestValues)
    }

    private fun buildResponse(requestValues: RequestValues): ResponseValue {
        val provisionsDecoded = arrayListOf<String>()

        if (!requestValues.isSecureTokenEnabled) {
            provisionsDecoded.addAll(requestValues.provisions)
        } else {
            val actions = mutableListOf<ActionToken>()
            // resolvePaths fills actions as a side effect, so it must run before the isNotEmpty
            // check.
            provisionsDecoded.addAll(resolvePaths(requestValues, actions).filterNotNull())

            if (actions.isNotEmpty()) {
                // For example, two texts that each hold one device action give [v1, v2, json],
                // with both actions in json.
                val json = Gson().toJson(ActionTokens(actions))!!
                provisionsDecoded.add(json)
            }
        }

        return ResponseValue(provisionsDecoded)
    }

    /**
     * Returns null when parsing throws or yields null, and an empty list when there are no
     * actions. Otherwise it keeps only "device_action" entries.
     */
    private fun parseActions(provisionContent: String): List<ActionToken>? {
        try {
            return Gson().fromJson(provisionContent, ActionTokens::class.java)?.let { actionTokens ->
                return@let actionTokens.actions?.mapNotNull { action ->
                    if (action.action == "device_action") {
                        action
                    } else {
                        // Only device actions are accepted
                        cyvanorUseCaseUtils.logWarn(TAG, "Not authorized action: ${action.action}")
                        null
                    }
                }.orEmpty()
            }
        } catch (e: Exception) {
            cyvanorUseCaseUtils.logError(TAG, e.toString(), e)
        }

        return null
    }

    private fun resolvePaths(requestValues: RequestValues, actions: MutableList<ActionToken>): List<String> {
        return requestValues.provisions.mapNotNull {
            // A null filePathType takes the else branch.
            val provisionToHandle = when (requestValues.filePathType) {
                ProvisionType.INTERNAL, ProvisionType.ASSETS -> it
                else -> {
                    // Actions are kept even when verification yields null and mapNotNull drops
                    // that text.
                    parseActions(it)?.let { newActions -> actions.addAll(newActions) }
                    cyvanorUseCaseUtils.verifyProvisioningToken(it)
                }
            }

            provisionToHandle
        }
    }

    companion object {
        private const val TAG = "VerifyProvisionUseCase"
    }
}
