/*
 * Signals that a key store entry stayed unreadable after repeated attempts.
 */
package attestation.tls

data class ExpiredCertificateException(override val message: String): Exception(message) {
    override fun toString(): String = "CertificateExpiredException(message=$message)"
}
