/*
 * Anything that can render itself to JSON bytes for the Go verifier.
 */
package com.cyvanor.orkos.android;

public interface Marshaler {
    byte[] marshalJSON() throws Exception;
}
