package security

import logging.Logger
import util.HashUtils
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PublicKey
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

/**
 * This class verifies SSL certificate chains.
 */
object CertificateChainVerifier {
    private val trustedDigests = listOf(
            "62:68:AA:8B:EA:C1:ED:2C:A9:45:3A:2B:45:01:28:20:1B:57:F1:68:AC:BA:1E:51:9C:55:2A:DF:7F:D1:45:47",
            "4F:78:66:A6:79:29:6C:E8:61:0A:F7:40:38:7E:34:05:FA:4F:32:9C:45:0F:E3:4E:82:71:8E:AF:87:81:91:FD",
            "8C:0C:6F:B6:2C:DD:03:AE:A7:DB:42:44:A1:D4:1B:9E:4D:5B:2B:69:ED:14:74:D6:80:7D:80:ED:B1:EF:33:61")
    /**
     * Checks whether the root certificate of the given certificate chain
     * has a hash that is trusted by the agent.
     *
     * See method isTrustedDigest for details.
     *
     * @param certChain the certificate chain given by the server
     *
     * @return true if the root certificate is trusted
     *         false otherwise
     */
    fun isTrustedRootCert(certChain: Array<Certificate>): Boolean{
        val rootCert = certChain.first() as X509Certificate
        val digest = MessageDigest.getInstance("SHA-256")
        val rootCertDigest = digest.digest(rootCert.encoded)
        return isTrustedDigest(HashUtils.toHex(rootCertDigest))
    }

    /**
     * Checks whether the given digest is trusted by the agent.
     * The trust is defined by a list of trusted digests given in the code of the
     * file CertificateChainVerifier
     *
     * @param rootCertDigestFingerprint a SHA-256 digest of a root certificate in
     * hexadecimal format
     *
     * @return true if the given digest is trusted
     *         false otherwise
     */
    fun isTrustedDigest(rootCertDigestFingerprint: String): Boolean =
        trustedDigests.any { trustedFP ->
            HashUtils.matches(trustedFP, rootCertDigestFingerprint)
        }

    /**
     * Checks that the root certificate given in the chain is self-signed
     * and that the client certificate is signed by the root certificate.
     *
     * @param certChain a certificate chain
     *
     * @return `true` if both requirements are met,
     *         `false` if any occurs
     */
    fun verifyChain(certChain: Array<Certificate>): Boolean{
        if (certChain.size < 2){
            return false
        }

        var issuerPublicKey: PublicKey

        for (i in 1..(certChain.size - 1)){
            issuerPublicKey = certChain[i].publicKey
            try {
                (certChain[i-1] as X509Certificate).checkValidity()
                certChain[i - 1].verify(issuerPublicKey)
            }catch (e: Exception){
                when(e){
                    is InvalidKeyException,
                    is CertificateException,
                    is NoSuchAlgorithmException,
                    is NoSuchProviderException,
                    is SignatureException ->{
                        Logger.error(e,"Failed to verify certificate ${certChain[i-1]}" +
                            " with public key ${certChain[i].publicKey}")
                        return false
                    }
                    else ->{
                        Logger.error(e,"Unexpected error while verifying certificate ${certChain[i-1]}")
                        return false
                    }
                }
            }
            if (i == (certChain.size - 1)){
                try {
                    (certChain[i] as X509Certificate).checkValidity()
                    certChain[i].verify(issuerPublicKey)
                }catch (e: CertificateException) {
                    Logger.error(e,"Root cert ${certChain[i]} is not correctly self-signed")
                    return false
                }
            }

        }
        return true
    }
}
