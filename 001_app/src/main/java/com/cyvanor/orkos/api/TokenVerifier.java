/*
 * Public verification API. Claim policies are declared with the claims methods, each taking a
 * claim name and its expected value as a string. A token is then checked either by signature alone
 * or by signature plus expected claims. Each verify call has an Async twin that takes a Kotlin
 * Continuation.
 */
package com.cyvanor.orkos.api;

import kotlin.coroutines.Continuation;

public interface TokenVerifier {

    void newClaims();

    void claimsBool(String param, String expectedValue) throws ClaimPolicyException;

    void claimsInt(String param, String expectedValue) throws ClaimPolicyException;

    void claimsString(String param, String expectedValue) throws ClaimPolicyException;

    void claimsStringArray(String param, String expectedValue) throws ClaimPolicyException;

    IJWTInstance verifySignature(String token, String host) throws InitVerifierException, HeaderParserException, LoadCertificateException, InvalidSignatureException;

    /**
     * This is the Kotlin suspend form seen from Java: it returns either the IJWTInstance or the
     * coroutine-suspended marker, and in the second case the result arrives later through the
     * continuation.
     */
    Object verifySignatureAsync(String token, String host, Continuation<? super IJWTInstance> continuation) throws InitVerifierException, HeaderParserException, LoadCertificateException, InvalidSignatureException;

    IJWTInstance verifyClaims(String sRawToken, String sOrkID, IExpectedInstance sExpected) throws InitVerifierException, HeaderParserException, LoadCertificateException, InvalidSignatureException, InvalidJSONException, InvalidClaimException;

    Object verifyClaimsAsync(String token, String host, IExpectedInstance sExpected, Continuation<? super IJWTInstance> continuation) throws InitVerifierException, HeaderParserException, LoadCertificateException, InvalidSignatureException, InvalidJSONException, InvalidClaimException;
}
