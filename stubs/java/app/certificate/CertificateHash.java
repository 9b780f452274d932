/*
 * Stand-in for the vendor's list of trusted signing-certificate fingerprints (SHA-256 in hex,
 * colons optional) that the real build embeds; the values themselves are not part of these
 * sources. The list starts empty, so no accessibility service passes the certificate check until
 * fingerprints are given through configure().
 */
package app.certificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CertificateHash {

    private static volatile List<String> trusted = Collections.emptyList();

    private CertificateHash() {
    }

    /** The fingerprints an accessibility service's single signing certificate must match. */
    public static List<String> trustedHashes() {
        return trusted;
    }

    /** Replaces the trusted fingerprints. */
    public static void configure(List<String> hashes) {
        trusted = Collections.unmodifiableList(new ArrayList<>(hashes));
    }
}
