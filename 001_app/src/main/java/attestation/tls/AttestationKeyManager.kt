/*
 * Supplies the TLS client credential from the keystore. Every client alias request answers with
 * one fixed alias, and the chain and private key are read from that alias whatever alias the
 * caller passes. No server aliases are offered.
 */
package attestation.tls

import app.ssl.KeyStoreAccess
import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.net.ssl.X509KeyManager

class AttestationKeyManager(
    private val keyStore: KeyStoreAccess,
): X509KeyManager {
    private val keyAlias = "CYVANOR_ATTESTATION_KEY"
    
    override fun chooseClientAlias(
        keyType: Array<String>,
        principals: Array<out Principal>?,
        socket: Socket?
    ): String = keyAlias
    
    override fun chooseServerAlias(
        keyType: String,
        principals: Array<out Principal>?,
        socket: Socket?
    ): String? = null
    
    /**
     * Casts each keystore certificate to X509Certificate, which throws ClassCastException for any
     * other type; returns null when the alias has no chain.
     */
    override fun getCertificateChain(alias: String): Array<X509Certificate>? =
        keyStore.getCertificateChain(keyAlias)?.map {
            it as X509Certificate
        }?.toTypedArray()
    
    override fun getClientAliases(keyType: String, issuers: Array<out Principal>?): Array<String> =
        arrayOf(keyAlias)
    
    override fun getPrivateKey(alias: String): PrivateKey? =
        keyStore.getKey(keyAlias, null) as PrivateKey?
    
    override fun getServerAliases(
        keyType: String,
        issuers: Array<out Principal>?
    ): Array<String> = arrayOf()
}
