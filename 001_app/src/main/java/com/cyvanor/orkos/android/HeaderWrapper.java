/*
 * Java proxy for a Go object built from a header payload string. Native getters expose the key ID
 * and three x509 header values: SHA-1, SHA-256 and URL. The public constructor hands the payload
 * to Go and tracks the returned refnum.
 */
package com.cyvanor.orkos.android;

import go.Seq;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "unused", "rawtypes", "ThrowableInstanceNeverThrown"})
public final class HeaderWrapper implements Seq.Proxy {
    static {
        Android.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    
    HeaderWrapper(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public HeaderWrapper(String payload) {
        this.refnum = __NewHeaderWrapper(payload);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewHeaderWrapper(String payload);
    
    public native String keyID();
    
    public native String x509SHA1();
    
    public native String x509SHA256();
    
    public native String x509URL();
    
    // Equality ignores the header contents: every HeaderWrapper equals every other, and hashCode
    // is one constant for all of them.
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof HeaderWrapper)) {
            return false;
        }
        HeaderWrapper that = (HeaderWrapper)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();                    
        b.append("HeaderWrapper").append("{");
        return b.append("}").toString();
    }
}
