/*
 * Builds a TokenVerifier as a TokenVerifierImpl over a new VerifierBridge; each build() call
 * returns a separate instance with its own bridge.
 */
package com.cyvanor.orkos.api;

import com.cyvanor.orkos.bridge.VerifierBridge;
import com.cyvanor.orkos.internal.TokenVerifierImpl;

public final class TokenVerifierBuilder {
    public static final TokenVerifierBuilder INSTANCE = new TokenVerifierBuilder();

    private TokenVerifierBuilder() { }

    public final static class Builder {

        public final TokenVerifier build() {
            return new TokenVerifierImpl(new VerifierBridge());
        }
    }
}
