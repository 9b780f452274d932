/*
 * Exposes the platform Android key store through the KeyStoreAccess interface. It loads the store
 * once at construction and forwards each key lookup, alias check, entry read, deletion and chain
 * read to it. Every call holds this object's monitor, so concurrent callers reach the underlying
 * KeyStore one at a time.
 */
package attestation.tls

import app.ssl.KeyStoreAccess
import java.security.Key
import java.security.KeyStore
import java.security.cert.Certificate

class AndroidKeyStoreWrapper: KeyStoreAccess {
    /**
     * The Android key store takes no input stream or password, and load must run before any other
     * call on it.
     */
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").also {
        it.load(null, null)
    }
    
    override fun getKey(alias: String, cs: CharArray?): Key? =
        synchronized(this) {
            keyStore.getKey(alias, cs)
        }
    
    override fun containsAlias(alias: String): Boolean =
        synchronized(this) {
            keyStore.containsAlias(alias)
        }
    
    override fun getEntry(
        alias: String,
        parameter: KeyStore.ProtectionParameter?
    ): KeyStore.Entry? =
        synchronized(this) {
            keyStore.getEntry(alias, parameter)
        }
    
    override fun deleteEntry(alias: String) {
        synchronized(this) {
            keyStore.deleteEntry(alias)
        }
    }
    
    override fun getCertificateChain(alias: String): Array<Certificate>? =
        synchronized(this) {
            keyStore.getCertificateChain(alias)
        }
}
