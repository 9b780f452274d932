/*
 * Wraps the bridge's claims verification as a use case. The request bundles the compact token,
 * leaf and expected values, and the response carries the resulting IJWTInstance for the caller.
 */
package com.cyvanor.orkos.internal

import com.cyvanor.orkos.api.IExpectedInstance
import com.cyvanor.orkos.api.IJWTInstance
import com.cyvanor.orkos.bridge.VerifierBridge

class VerifyClaimsUseCase(private val verifierBridge: VerifierBridge) :
    UseCase<VerifyClaimsUseCase.RequestValues, VerifyClaimsUseCase.ResponseValue>() {

    /**
     * Passes the three request fields unchanged to the bridge; any exception it throws escapes
     * through UseCaseHandler to the caller.
     */
    override fun executeUseCase(requestValues: RequestValues): ResponseValue =
        ResponseValue(
            verifierBridge.verifyClaims(
                requestValues.compact,
                requestValues.leaf,
                requestValues.expected
            )
        )

    class RequestValues(
        val compact: String,
        val leaf: String,
        val expected: IExpectedInstance
    ) : UseCase.RequestValues

    class ResponseValue(val jwt: IJWTInstance) : UseCase.ResponseValue
}
