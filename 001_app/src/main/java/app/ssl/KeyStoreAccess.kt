package app.ssl

import attestation.tls.AndroidKeyStoreWrapper
import java.security.Key
import java.security.KeyStore
import java.security.cert.Certificate

/**
 * The push SDK's access to the device key store holding the attestation key of its TLS client
 * certificate (implemented by AndroidKeyStoreWrapper over "AndroidKeyStore").
 */
interface KeyStoreAccess {

    fun getKey(alias: String, cs: CharArray?): Key?

    fun containsAlias(alias: String): Boolean

    fun getEntry(alias: String, parameter: KeyStore.ProtectionParameter?): KeyStore.Entry?

    fun deleteEntry(alias: String)

    fun getCertificateChain(alias: String): Array<Certificate>?

    class Factory {
        /**
         * Each call opens a new wrapper over the loaded "AndroidKeyStore".
         */
        fun create(): KeyStoreAccess = AndroidKeyStoreWrapper()
    }
}
