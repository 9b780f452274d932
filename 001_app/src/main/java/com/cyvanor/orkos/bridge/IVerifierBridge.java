/*
 * Sits between the verifier API and the native layer and mirrors TokenVerifier's claim and verify
 * calls without checked exceptions. verifySignature hands back a raw string, while verifyClaims
 * and newJWTFromB64 return an IJWTInstance.
 */
package com.cyvanor.orkos.bridge;

import com.cyvanor.orkos.api.IExpectedInstance;
import com.cyvanor.orkos.api.IJWTInstance;

public interface IVerifierBridge {
    void newClaims();

    void claimsBool(String p, String val);

    void claimsInt(String p, String val);

    void claimsString(String p, String val);

    void claimsStringArray(String p, String val);

    String verifySignature(String token, String host);

    IJWTInstance verifyClaims(String sToken, String sOrkid, IExpectedInstance sExpected);

    IJWTInstance newJWTFromB64(String token);

}
