/*
 * Java proxy for a Go-side error object identified by an integer refnum. getType and setType read
 * and write its type string through native calls, and encode passes a string to the Go side. The
 * public constructor asks Go for a fresh object, while the package constructor wraps a refnum the
 * bridge already holds.
 */
package com.cyvanor.orkos.android;

import go.Seq;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "unused", "rawtypes", "ThrowableInstanceNeverThrown"})
public final class Error implements Seq.Proxy {
    static {
        Android.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }
    
    Error(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Error() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public native void encode(String param0) throws Exception;
    
    
    public final native String getType();
    public final native void setType(String v);
    
    // Equality and hashCode depend only on the type string, so two proxies for different Go
    // objects with the same type are equal; two null types also count as equal.
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Error)) {
            return false;
        }
        Error that = (Error)o;
        String thisType = this.getType();
        String thatType = that.getType();
        if (thisType == null) {
            if (thatType != null) {
                return false;
            }
        } else if (!thisType.equals(thatType)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getType()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Error").append("{");
        b.append("Type:").append(getType()).append(",");
        return b.append("}").toString();
    }
}
