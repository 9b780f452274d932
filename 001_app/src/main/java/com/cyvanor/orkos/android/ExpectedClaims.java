/*
 * Java proxy for a Go object that collects expected claim values by key and can serialize them to
 * JSON. Values go in through putBool, putInt64 and putString, and the object is then passed as a
 * Marshaler to Android.verifyClaims. Its state lives on the Go side and is reached through refnum.
 */
package com.cyvanor.orkos.android;

import go.Seq;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "unused", "rawtypes", "ThrowableInstanceNeverThrown"})
public final class ExpectedClaims implements Seq.Proxy, Marshaler {
    static {
        Android.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    
    ExpectedClaims(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public ExpectedClaims() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /** Exports a JSON marshaler, so ExpectedClaims can be passed to verifyClaims 
     @return JSON data representing the expected claims. */
    @Override
    public native byte[] marshalJSON() throws Exception;
    
    public native void putBool(String pref, boolean val);
    
    public native void putInt64(String pref, long val);
    
    public native void putString(String pref, String val);
    
    // No fields are compared, so any two ExpectedClaims are equal whatever claims they hold, and
    // every instance has the same hash code.
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ExpectedClaims)) {
            return false;
        }
        ExpectedClaims that = (ExpectedClaims)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ExpectedClaims").append("{");
        return b.append("}").toString();
    }
}
