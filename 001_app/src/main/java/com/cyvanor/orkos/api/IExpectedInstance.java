/*
 * Collects expected claim values by key and marshals them to bytes.
 */
package com.cyvanor.orkos.api;

public interface IExpectedInstance {

    void putBool(String p, boolean val);

    void putLong(String p, long val);

    void putString(String p, String val);

    byte[] marshal() throws InvalidJSONException;
}
