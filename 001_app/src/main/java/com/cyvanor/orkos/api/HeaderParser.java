/*
 * Read-only view of a token header's key ID, certificate URL and certificate hashes.
 */
package com.cyvanor.orkos.api;

public interface HeaderParser {

    String getCertificateURL();

    String getCertificateSHA1();

    String getCertificateSHA256();

    String getKeyID();

}
