/*
 * Gives a TLS connection one fixed client identity: every client alias query returns keyAlias, and
 * the certificate chain and private key are always read from the wrapped keystore under keyAlias,
 * whatever alias is passed in.
 */
package app.network

import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.net.ssl.X509KeyManager
import app.keystore.KeyStoreWrapper

class ClientKeyManager(
    private val keyAlias: String,
    private val keyStore: KeyStoreWrapper
) : X509KeyManager {
    /**
     * keyType, issuers and socket are not checked, so keyAlias is offered even if the server asks
     * for another key type or issuer.
     */
    override fun chooseClientAlias(keyType: Array<out String>, issuers: Array<out Principal>?, socket: Socket?): String {
        return keyAlias
    }

    /**
     * Server roles get no alias: null here and an empty list below.
     */
    override fun chooseServerAlias(keyType: String, issuers: Array<out Principal>?, socket: Socket?): String? {
        return null
    }

    override fun getCertificateChain(alias: String): Array<X509Certificate>? {
        // The alias argument is ignored; the chain for keyAlias comes back leaf first, or null if
        // the keystore has none.
        val certificateChain = keyStore.getCertificateChain(keyAlias)?.map { it as X509Certificate }
        return certificateChain?.toTypedArray()
    }

    override fun getClientAliases(keyType: String, issuers: Array<out Principal>?): Array<String>? {
        return arrayOf(keyAlias)
    }

    override fun getPrivateKey(alias: String): PrivateKey {
        // The key is read with a null password, and the cast fails if keyAlias holds no private
        // key.
        return keyStore.getKey(keyAlias, null) as PrivateKey
    }

    override fun getServerAliases(keyType: String, issuers: Array<out Principal>?): Array<String>? {
        return emptyArray()
    }
}
