/*
 * Builds an IExpectedInstance by wrapping the ExpectedClaims from Android.newExpected() in a
 * bridge ExpectedInstance; each build() call creates a fresh one.
 */
package com.cyvanor.orkos.api;

import com.cyvanor.orkos.bridge.ExpectedInstance;

public final class ExpectedClaimsBuilder {
    public static final ExpectedClaimsBuilder INSTANCE = new ExpectedClaimsBuilder();

    private ExpectedClaimsBuilder() { }

    public final static class Builder {

        public final IExpectedInstance build() {
            return new ExpectedInstance(com.cyvanor.orkos.android.Android.newExpected());
        }
    }
}
