/*
 * Gives serialized access to the "AndroidKeyStore" KeyStore, which is loaded once at construction.
 * Each method locks on the wrapper instance, so separate wrappers do not block each other.
 */
package app.keystore

import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate

class KeyStoreWrapper {
    private val keyStore: KeyStore

    /**
     * load(null, null) must run before any lookup. It takes no stream or password because the
     * Android keystore provider needs neither.
     */
    init {
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null, null)
    }

    @Throws(KeyStoreException::class)
    fun containsAlias(alias: String): Boolean {
        // The lock is the wrapper instance, so calls through one wrapper never overlap.
        synchronized(this) {
            return keyStore.containsAlias(alias)
        }
    }

    @Throws(KeyStoreException::class)
    fun deleteKey(alias: String) {
        synchronized(this) { keyStore.deleteEntry(alias) }
    }

    @Throws(KeyStoreException::class)
    fun getCertificateChain(alias: String): Array<Certificate>? {
        synchronized(this) { return keyStore.getCertificateChain(alias) }
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, UnrecoverableEntryException::class)
    fun getEntry(alias: String, parameter: KeyStore.ProtectionParameter?): KeyStore.Entry? {
        synchronized(this) { return keyStore.getEntry(alias, parameter) }
    }

    @Throws(UnrecoverableKeyException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    fun getKey(alias: String, password: CharArray?): Key? {
        synchronized(this) { return keyStore.getKey(alias, password) }
    }
}
