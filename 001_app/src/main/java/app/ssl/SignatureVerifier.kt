/*
 * Declares a suspending check on a key alias that can throw GeneralSecurityException, and a
 * factory building it from a KeyStoreAccess.
 */
package app.ssl

import attestation.tls.AttestationCertificatesManager
import java.security.GeneralSecurityException

interface SignatureVerifier {
	@Throws(GeneralSecurityException::class)
	suspend fun ensureAttestedKey(alias: String): Boolean

	class Factory {
		fun create(
			keyStore: KeyStoreAccess
		): SignatureVerifier = AttestationCertificatesManager(keyStore)
	}
}
