/*
 * Makes sure a hardware-attested EC signing key exists in the Android keystore under a given
 * alias, and generates and checks a new one when needed. ensureAttestedKey drives the flow under a
 * mutex shared by all instances. It first creates and discards a temporary key to see whether this
 * device's attestation chains end in a known root. It then checks that the stored entry can be
 * read and that its chain verifies, and regenerates the key if either check fails. Chain checks
 * test each certificate against its issuer's public key, then match the SHA-256 fingerprint of the
 * last certificate against a fixed list.
 */
package attestation.tls

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.annotation.RequiresApi
import app.ssl.KeyStoreAccess
import app.ssl.SignatureVerifier
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.util.Random
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AttestationCertificatesManager(
    private val keyStore: KeyStoreAccess
): SignatureVerifier {
    /**
     * Returns true only when a new key was generated and its chain verified. Returns false below
     * API level N, when the temporary attestation probe fails, or when the existing entry is
     * already good. When generation or re-verification fails, it deletes the new entry and throws
     * GeneralSecurityException.
     */
    override suspend fun ensureAttestedKey(alias: String): Boolean {
        mutex.withLock {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d("CredentialsManager", "Version supported")
                // Untrusted attestation gives false, and a readable entry with a verifying chain
                // gives false. A missing alias, a failing chain, or an entry still unreadable
                // after five attempts gives true.
                val needToGenerate =
                    if (!isAttestationValid())
                        false
                    else {
                        try {
                            checkCertificateValidity(alias, 1)
                            if (keyStore.containsAlias(alias))
                                !verifyChain(alias)
                            else
                                true
                        } catch (e: ExpiredCertificateException) { // Surely an issue from TEE provisioning
                            Log.e("CredentialsManager", e.message)
                            true
                        }
                    }
                Log.d("CredentialsManager", "needToGenerate=$needToGenerate")
                if (needToGenerate) {
                    generateCertificate(alias)
                    var eFail = false
                    try {
                        // The new key is re-read and re-verified before returning, so true is
                        // never returned for an entry that cannot be loaded or whose chain fails.
                        checkCertificateValidity(alias, 1)
                    } catch (e: ExpiredCertificateException) { // Surely an issue from TEE provisioning
                        Log.e("CredentialsManager", e.message)
                        eFail = true
                    }
                    if (eFail || !verifyChain(alias)) { // Issue in case if new Keystore cannot be generated
                        keyStore.deleteEntry(alias)
                        throw GeneralSecurityException("Failed to verify certificate chain")
                    }
                    Log.d("CredentialsManager", "No certificate to delete")
                    return true
                }
            } else {
                Log.d("CredentialsManager", "Version not supported")
            }
            return false
        }
    }
    
    /**
     * Loads the entry and recurses with retryCount + 1 while the cause message is "Invalid key
     * blob". Starting from 1, that gives five attempts before ExpiredCertificateException is
     * thrown. Other UnrecoverableKeyException causes are only logged, and other exception types
     * propagate to the caller.
     */
    private fun checkCertificateValidity(alias: String, retryCount: Int) {
        Log.w("CredentialsManager", "checkCertificateValidity:: alias=$alias, retryCount=$retryCount")
        try {
            keyStore.getEntry(alias, null)
        } catch (e: UnrecoverableKeyException) {
            if ("Invalid key blob" == e.cause?.message) {
                Log.e("CredentialsManager", "Surely an issue from TEE provisioning: Invalid key blob")
                if (retryCount == 5) {
                    throw ExpiredCertificateException(e.message ?: "")
                } else {
                    checkCertificateValidity(alias, retryCount + 1)
                }
            } else {
                Log.e("CredentialsManager", "Surely an issue of access to the keystore");
            }
        }
    }
    
    /**
     * Checks each certificate's validity period and its signature against the next certificate's
     * public key, then the last certificate's self-signature. The chain is accepted only if the
     * last certificate's fingerprint is trusted. For three certificates, i=1 checks cert 0 with
     * cert 1's key; i=2 checks cert 1 with cert 2's key, then cert 2 with its own key.
     */
    private fun verifyChain(alias: String): Boolean {
        val certificateChain = keyStore.getCertificateChain(alias)
        certificateChain
            ?.takeIf { it.size >= 2 }
            ?.let { chain ->
                for (i in 1 until chain.size) {
                    val publicKey = chain[i].publicKey
                    try {
                        (chain[i - 1] as X509Certificate).checkValidity()
                        chain[i - 1].verify(publicKey)
                    } catch(e: Exception) {
                        // Only these exception types reject the chain; any other exception here is
                        // caught and the loop moves on to the next pair.
                        if(e is InvalidKeyException
                            || e is CertificateException
                            || e is NoSuchAlgorithmException
                            || e is NoSuchProviderException
                            || e is SignatureException
                        ) {
                            Log.e(
                                "CredentialsManager",
                                "Failed to verify certificate ${chain[i - 1]} with public key ${chain[i].publicKey}",
                                e
                            )
                            isFingerprintTrusted(chain)
                            return false
                        }
                    }
                    // On the last pair the root is checked as well; only CertificateException is
                    // caught here, so other verification failures propagate out of verifyChain.
                    if (i == chain.size - 1) {
                        try {
                            (chain[i] as X509Certificate).checkValidity()
                            chain[i].verify(publicKey)
                        } catch (e: CertificateException) {
                            Log.e(
                                "CredentialsManager",
                                "Root cert ${chain[i]} is not correctly self-signed",
                                e
                            )
                            isFingerprintTrusted(chain)
                            return false
                        }
                    }
                }
                return isFingerprintTrusted(chain)
            }
        // A chain shorter than two certificates is never accepted
        certificateChain?.let { isFingerprintTrusted(it) }
        return false
    }
    
    /**
     * Holds the probe result for the life of this instance, so the temporary key is created at
     * most once per instance; it is only touched inside the mutex.
     */
    private var cachedValidity: Boolean? = null
    
    @RequiresApi(Build.VERSION_CODES.N)
    private fun isAttestationValid(): Boolean =
        cachedValidity ?: isFingerprintTrusted(fetchTempCertificateChain()).also {
            cachedValidity = it
        }
    
    /**
     * Generates a throwaway key under "tmp_key", reads its chain and deletes the entry again. Any
     * failure is logged and yields an empty array, which isFingerprintTrusted rejects.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun fetchTempCertificateChain(): Array<Certificate> =
        try {
            generateAttestationKey("tmp_key") ?: throw GeneralSecurityException("No temporary key pair")
            (keyStore.getCertificateChain("tmp_key") ?: emptyArray()).also {
                keyStore.deleteEntry("tmp_key")
            }
        } catch (e: Exception) {
            Log.e("CredentialsManager", e.message.orEmpty(), e)
            emptyArray()
        }
    
    
    companion object {
        private val rootFingerprints: List<String> = listOf(
            "AB:96:12:05:5E:70:29:27:2D:21:1F:7E:D4:CA:AA:F2:6E:34:EC:A2:3A:4A:76:9B:0A:C8:FA:F5:70:BF:76:2B",
            "8C:0C:6F:B6:2C:DD:03:AE:A7:DB:42:44:A1:D4:1B:9E:4D:5B:2B:69:ED:14:74:D6:80:7D:80:ED:B1:EF:33:61"
        )
        
        private val allFingerprints: List<String> = rootFingerprints + listOf(
            "62:68:AA:8B:EA:C1:ED:2C:A9:45:3A:2B:45:01:28:20:1B:57:F1:68:AC:BA:1E:51:9C:55:2A:DF:7F:D1:45:47",
            "85:6A:1A:6F:14:30:EF:2F:20:0A:B9:8B:4B:8F:A8:3D:AD:95:4C:4C:1A:1B:4E:67:F3:2F:D6:23:40:1F:91:86"
        )
        
        /**
         * Sits in the companion, so a single lock serialises ensureAttestedKey across all
         * instances of this class.
         */
        private val mutex = Mutex()
        
        @RequiresApi(Build.VERSION_CODES.N)
        private fun generateAttestationKey(alias: String): KeyPair? {
            // Setting an attestation challenge makes the keystore attach an attestation
            // certificate chain to the new key; the random challenge bytes are not kept.
            val attestationChallenge = ByteArray(32).apply { Random().nextBytes(this) }
            val builder = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            )
                .setKeySize(256)
                .setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256)
                .setAttestationChallenge(attestationChallenge)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
            )
            
            return keyPairGenerator?.run {
                initialize(builder.build())
                generateKeyPair()
            }
        }
        
        /**
         * Treats the last certificate as the root, hashes its DER encoding with SHA-256, and looks
         * up the colon-hex form in allFingerprints, or only in rootFingerprints when rootOnly is
         * true. An empty array gives false, and a last certificate that is not X509 throws
         * ClassCastException.
         */
        private fun isFingerprintTrusted(certificates: Array<Certificate>, rootOnly: Boolean = false): Boolean {
            val rootCert = (certificates.lastOrNull() ?: return false) as X509Certificate
            
            val sha256 = MessageDigest.getInstance("SHA-256").digest(rootCert.encoded)
            
            val fingerprint = HexUtils.toColonHex(sha256)
            return (if(rootOnly) rootFingerprints else allFingerprints).contains(fingerprint)
        }
        
        /**
         * Wraps any key-generation failure in a GeneralSecurityException with a generic message,
         * after logging the original exception.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        private fun generateCertificate(alias: String) {
            try {
                Log.d("CredentialsManager", "$alias generation in progress ...")
                generateAttestationKey(alias)
                Log.d("CredentialsManager", "$alias generation done")
            } catch (e: Exception) {
                Log.e("CredentialsManager", e.toString())
                throw GeneralSecurityException("Failed to generate certificate")
            }
        }
    }
}
