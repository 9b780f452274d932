package com.cyvanor.orkos.android;

import go.Seq;

/**
 * Token object whose claims are read by key through the native getters.
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "unused", "rawtypes", "ThrowableInstanceNeverThrown"})
public final class JWT implements Seq.Proxy {
    static {
        // Runs Android's static initializer before any native call here.
        Android.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    
    JWT(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // Unlike Android.newJWTFromB64, this constructor declares no checked exception.
    public JWT(String sToken) {
        this.refnum = __NewJWTFromB64(sToken);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewJWTFromB64(String sToken);
    
    /** getBool gets a bool value by using a string key */
    public native boolean getBool(String s) throws Exception;
    
    /** getInt64 gets an int value by using a string key */
    public native long getInt64(String s) throws Exception;
    
    /** getPayload gets payload value */
    public native String getPayload();
    
    /** getString gets a string value by using a string key */
    public native String getString(String s) throws Exception;
    
    // All JWT instances are equal and share one hash, whatever their payload.
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof JWT)) {
            return false;
        }
        JWT that = (JWT)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("JWT").append("{");
        return b.append("}").toString();
    }
}
