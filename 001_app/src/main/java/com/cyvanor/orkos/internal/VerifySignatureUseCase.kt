/*
 * Wraps signature verification as a use case. The request holds the compact token and leaf, and
 * the response holds an IJWTInstance built from the bridge's result.
 */
package com.cyvanor.orkos.internal

import com.cyvanor.orkos.api.IJWTInstance
import com.cyvanor.orkos.bridge.VerifierBridge

class VerifySignatureUseCase(private val verifierBridge: VerifierBridge) :
    UseCase<VerifySignatureUseCase.RequestValues, VerifySignatureUseCase.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues): ResponseValue =
        ResponseValue(
            verifierBridge
                .run {
                    // Two steps run in order: verifySignature produces a value, and that value is
                    // then passed to newJWTFromB64, whose result becomes the response's jwt.
                    verifySignature(
                        requestValues.compact,
                        requestValues.leaf
                    ).run(::newJWTFromB64)
                }
        )

    class RequestValues(
        val compact: String,
        val leaf: String
    ) : UseCase.RequestValues

    class ResponseValue(val jwt: IJWTInstance) : UseCase.ResponseValue
}
