/*
 * Read access to a token's raw payload and typed claim lookups, with checked exceptions for a
 * missing claim or unsupported type.
 */
package com.cyvanor.orkos.api;

public interface IJWTInstance {

    String getPayload();

    boolean getBool(String key) throws ClaimNotFoundException, UnsupportedTypeException;

    long getLong(String key) throws ClaimNotFoundException, UnsupportedTypeException;

    String getString(String key) throws ClaimNotFoundException, UnsupportedTypeException;
}
