/*
 * Creates, checks and discards attested EC signing keys in the Android keystore, reaching it only
 * through KeyStoreWrapper. The singleton keeps one shared cached flag, rootTrusted, which only
 * isRootCertificateTrusted with useTempKey true can set; it does so by generating a throwaway
 * attested key, testing its chain root and deleting it. needsKeyRegeneration reads that cached
 * flag and returns false while it is unset, so that call must come before attestKeyIfSupported for
 * any key to be generated. attestKeyIfSupported then runs needsKeyRegeneration,
 * generateAttestedKey and verifyOrDeleteKey in that order, and any newly generated key that fails
 * validation is deleted.
 */
package app.keystore

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import device.errors.KeyValidationException
import logging.Logger
import security.CertificateChainVerifier
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.spec.ECGenParameterSpec

object KeyAttestor {

    /**
     * Gates the extra debug lines in attestKeyIfSupported; it starts false and no code in this
     * object assigns it.
     */
    private var debugLogging = false
    /**
     * Cached result of the last temporary-key root check; it starts false and is read by
     * needsKeyRegeneration.
     */
    private var rootTrusted = false

    //## Retrieves an existing key and verifies it
    @Throws(KeyValidationException::class)
    fun validateKey(keyStore: KeyStoreWrapper, keyAlias: String) {
        // Starts the attempt count at 1, which gives checkCertificateValidity five attempts before
        // it fails.
        checkCertificateValidity(keyStore, keyAlias, 1)
    }

    @Throws(KeyValidationException::class)
    private fun checkCertificateValidity(keyStore: KeyStoreWrapper, alias: String, retryCount: Int) {
        Logger.verbose("checkCertificateValidity:: alias=$alias, retryCount=$retryCount")
        try {
            // Reading the entry is the check itself. A missing alias yields null rather than an
            // exception, so an absent key passes this step.
            val entry: KeyStore.Entry? = keyStore.getEntry(alias, null)
            val privateKeyEntry: KeyStore.PrivateKeyEntry? = if (entry is KeyStore.PrivateKeyEntry) entry else null
        } catch (e: UnrecoverableKeyException) {
            val cause = e.cause
            // Only an "Invalid key blob" cause is retried. For example, attempts 1 to 4 recurse,
            // and attempt 5 throws KeyValidationException.
            if ("Invalid key blob" == cause?.message) {
                Logger.error("Surely an issue from TEE provisioning: Invalid key blob")
                if (retryCount == 5) {
                    throw KeyValidationException(e.message ?: "")
                } else {
                    checkCertificateValidity(keyStore, alias, retryCount + 1)
                }
            } else {
                // Any other unrecoverable-key cause is logged and swallowed, so validateKey
                // returns normally.
                Logger.error("Surely an issue of access to the keystore")
            }
        }
    }

    //## Checks the current certificate chain for validity
    private fun isCertificateChainValid(keyStore: KeyStoreWrapper, keyAlias: String): Boolean {
        // A null chain, as for an unknown alias, makes both checks false. Both verifications run
        // even when the first one fails.
        val certificates = keyStore.getCertificateChain(keyAlias)
        val chainOk = certificates?.let { CertificateChainVerifier.verifyChain(it) } ?: false
        val rootOk = certificates?.let { CertificateChainVerifier.isTrustedRootCert(it) } ?: false
        return chainOk && rootOk
    }

    @Throws(GeneralSecurityException::class)
    fun verifyOrDeleteKey(keyStore: KeyStoreWrapper, keyAlias: String) {
        // The key is deleted if validation threw or its chain fails. The method then throws, so
        // the caller is never left holding that key.
        var deleteCert = false
        try {
            validateKey(keyStore, keyAlias)
        } catch (e: KeyValidationException) {
            Logger.error(e.message)
            deleteCert = true
        }
        if (deleteCert || !isCertificateChainValid(keyStore, keyAlias)) {
            keyStore.deleteKey(keyAlias)
            throw GeneralSecurityException("Failed to verify certificate chain")
        }
    }

    @Throws(GeneralSecurityException::class)
    fun attestKeyIfSupported(keyStore: KeyStoreWrapper): Boolean {
        // Fixed alias of the long-lived attested key that this method creates and checks.
        val ALIAS = "FL_ATTESTED_KEY"

        // Check android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (debugLogging) Logger.debug("Version supported")

            // Check if already exists proper key
            val needToGenerate = needsKeyRegeneration(keyStore = keyStore, keyAlias = ALIAS)
            if (debugLogging) Logger.debug("needToGenerate=$needToGenerate")

            // False either when the cached root flag is unset or when the existing key already
            // validates.
            if (needToGenerate) {
                // Generate EC Key
                val generationResult = generateAttestedKey(keyAlias = ALIAS)
                if (debugLogging) Logger.debug("generationResult=$generationResult")

                // Valid attestation chain verifications, and clean up
                if (generationResult) {
                    // This call throws after deleting the key if the chain is bad, so true is
                    // returned only for a verified new key.
                    verifyOrDeleteKey(keyStore = keyStore, keyAlias = ALIAS)
                    if (debugLogging) Logger.debug("No certificate to delete")
                    return true
                }
            }
        } else {
            if (debugLogging) Logger.debug("Version not supported")
        }
        // Reached below API level N, when no regeneration is needed, or when generation returns
        // false.
        return false
    }

    @Throws(GeneralSecurityException::class)
    fun generateAttestedKey(keyAlias: String): Boolean {
        try {
            Logger.debug("$keyAlias generation in progress ...")
            // A fresh 32-byte random attestation challenge is made on each call, so every
            // generated key gets its own challenge.
            val nonce = ByteArray(32)
            val random = SecureRandom()
            random.nextBytes(nonce)
            // The key size of 256 matches the secp256r1 curve that is set below.
            val builder: KeyGenParameterSpec.Builder = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setKeySize(256)
                .setDigests(
                    KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256
                )
                .setAttestationChallenge( // The attestation challenge value will be contained in the attestation certificate extension.
                    // Therefore, this value must be unique, which prevents replay attacks.
                    nonce
                )
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))

            // The AndroidKeyStore provider keeps the generated pair under keyAlias, where
            // KeyStoreWrapper reads it back.
            val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
            keyPairGenerator.initialize(builder.build())
            keyPairGenerator.generateKeyPair()
            Logger.debug("$keyAlias generation done")
            return true
        } catch (e: Exception) {
            Logger.error(e.toString())
            throw GeneralSecurityException("Failed to generate certificate")
        }
    }

    //## Checks whether the root certificate of a temporary attested key is trusted
    //## The result is cached and returned on later calls without a temporary key
    fun isRootCertificateTrusted(keyStore: KeyStoreWrapper, useTempKey: Boolean): Boolean {
        // Check android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // With useTempKey false, nothing is generated and the cached value is returned
            // unchanged.
            if (useTempKey) {
                val ALIAS = "FL_TEMP_KEY"
                // generate key/cert
                if (generateAttestedKey(keyAlias = ALIAS)) {
                    val certificates = keyStore.getCertificateChain(ALIAS)
                    // A missing chain counts as untrusted.
                    rootTrusted = certificates?.let {
                        CertificateChainVerifier.isTrustedRootCert(it)
                    } ?: false
                    // Delete temporary key
                    keyStore.deleteKey(ALIAS)
                }
            }
            Logger.info("Northwind root certificate: $rootTrusted")
            return rootTrusted
        }
        // Below API level N, false is returned without changing the cached flag.
        return false
    }

    //## Returns true when the key cannot be validated, does not exist,
    //## or its certificate chain fails verification
    fun needsKeyRegeneration(keyStore: KeyStoreWrapper, keyAlias: String): Boolean {
        // This check reads the cached flag only. False here means "do not regenerate", not "key
        // valid".
        if (!isRootCertificateTrusted(keyStore, false)) {
            return false
        }
        try {
            validateKey(keyStore, keyAlias)
        } catch (e: KeyValidationException) {
            Logger.error(e.message)
            return true
        }
        // validateKey passes for an absent alias, so containsAlias is what separates a missing key
        // from a present one.
        return if (keyStore.containsAlias(keyAlias)) {
            !isCertificateChainValid(keyStore, keyAlias)
        } else {
            // key do no exist yet
            true
        }
    }
}
