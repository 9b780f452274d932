/*
 * Exposes token verification to callers. The claims methods and newClaims pass their arguments
 * straight to the bridge. Signature and claims checks go through use cases that UseCaseHandler
 * runs on the IO dispatcher. Each blocking variant wraps its suspend twin in runBlocking.
 */
package com.cyvanor.orkos.internal

import com.cyvanor.orkos.api.IExpectedInstance
import com.cyvanor.orkos.api.IJWTInstance
import com.cyvanor.orkos.api.TokenVerifier
import com.cyvanor.orkos.bridge.VerifierBridge
import kotlinx.coroutines.runBlocking

internal class TokenVerifierImpl(private val verifierBridge: VerifierBridge) :
    TokenVerifier {

    /**
     * The claims methods and newClaims reach the same bridge instance as both use cases, so any
     * call order the bridge needs holds here unchanged.
     */
    override fun claimsBool(name: String, expectedName: String) {
        verifierBridge.claimsBool(name, expectedName)
    }

    override fun claimsInt(name: String, expectedName: String) {
        verifierBridge.claimsInt(name, expectedName)
    }

    override fun claimsString(name: String, expectedName: String) {
        verifierBridge.claimsString(name, expectedName)
    }

    override fun claimsStringArray(name: String, expectedName: String) {
        verifierBridge.claimsStringArray(name, expectedName)
    }

    override fun newClaims() {
        verifierBridge.newClaims()
    }

    /**
     * Returns a new [IJWTInstance]
     * @param compact String
     * @param leaf String
     * @param expected IExpectedInstance [IExpectedInstance]
     * @return IJWTInstance
     */
    override fun verifyClaims(compact: String, leaf: String, expected: IExpectedInstance) =
        runBlocking {
            // runBlocking holds the calling thread until verifyClaimsAsync returns, and any
            // exception from the bridge propagates to the caller.
            verifyClaimsAsync(compact, leaf, expected)
        }

    /**
     * Runs VerifyClaimsUseCase off the caller's thread and unwraps the ResponseValue, so callers
     * get the IJWTInstance directly.
     */
    override suspend fun verifyClaimsAsync(
        compact: String,
        leaf: String,
        expected: IExpectedInstance
    ) =
        UseCaseHandler.execute(
            verifyClaimsUseCase,
            VerifyClaimsUseCase.RequestValues(compact, leaf, expected)
        ).jwt

    /**
     * Returns a new [IJWTInstance]
     * @param compact String
     * @param leaf String b64
     * @return IJWTInstance
     */
    override fun verifySignature(compact: String, leaf: String) = runBlocking {
        // Same blocking pattern as verifyClaims: the calling thread waits for the IO work to
        // finish.
        verifySignatureAsync(compact, leaf)
    }

    override suspend fun verifySignatureAsync(compact: String, leaf: String) =
        UseCaseHandler.execute(
            verifySignatureUseCase,
            VerifySignatureUseCase.RequestValues(compact, leaf)
        ).jwt

    /**
     * Both use cases are built once at construction, before any method can run, and are reused by
     * every call.
     */
    private val verifySignatureUseCase = VerifySignatureUseCase(verifierBridge)
    private val verifyClaimsUseCase = VerifyClaimsUseCase(verifierBridge)
}
