/*
 * Declares the static native entry points of a Go library reached through the go.Seq bridge. These
 * are claim setters that take a key and a value string, constructors for the ExpectedClaims,
 * HeaderWrapper and JWT proxies, and two verify calls that each take a token and a certs string.
 * The class cannot be instantiated.
 */
package com.cyvanor.orkos.android;

import go.Seq;

public abstract class Android {
    /**
     * The body is empty, so calling touch() only forces this class's static initializer to run;
     * Error, ExpectedClaims, HeaderWrapper and JWT do so before any native call.
     */
    @SuppressWarnings("EmptyMethod")
    public static void touch() {}
    
    private Android() {} // uninstantiable
    
    private static native void _init();
    static {
        Seq.touch();
        _init();
    }
    
    public static native void claimsBool(String k, String v) throws Exception;

    public static native void claimsInt(String k, String v) throws Exception;

    public static native void claimsString(String k, String v) throws Exception;

    public static native void claimsStringSlice(String k, String v) throws Exception;

    public static native void newClaims();

    public static native ExpectedClaims newExpected();

    public static native HeaderWrapper newHeaderWrapper(String payload) throws Exception;

    public static native JWT newJWTFromB64(String token) throws Exception;

    public static native JWT verifyClaims(String token, String certs, Marshaler expected) throws Exception;

    public static native String verifySignature(String token, String certs) throws Exception;

    private static final class proxyMarshaler implements Seq.Proxy, Marshaler {
        private final int refnum;

        proxyMarshaler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        @Override
        public native byte[] marshalJSON() throws Exception;
    }

}
