package com.cyvanor.orkos.api

import app.provisioning2.ClaimKey
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.util.Base64URL
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Certificate
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.interfaces.ECPrivateKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.Date

/**
 * The signed-token check that FmsDeviceManager.verifyProvisioningToken runs on a provisioning
 * payload: organisation and fleet as integer claims, the device id as a string claim, signature
 * against a PEM certificate. The key and its certificate are made here.
 */
@RunWith(RobolectricTestRunner::class)
class TokenVerifierTest {

    private val signer = newKeyPair()
    private val certificate = selfSignedCertificatePem(signer)
    private val actions = """{"actions":[{"action":"enable_nfc"}]}"""

    @Test
    fun signedTokenWithTheDeviceClaimsIsAcceptedAndGivesItsPayload() {
        val payload = """{"organization_id":12,"fleet_id":34,"cyvanor_id":"DEV-1","actions":[{"action":"enable_nfc"}]}"""
        val token = sign(payload, signer)

        val jwt = verifier().verifyClaims(token, certificate, expected(12, 34, "DEV-1"))

        assertEquals(payload, jwt.payload)
        assertEquals(34L, jwt.getLong("fleet_id"))
        assertEquals("DEV-1", jwt.getString("cyvanor_id"))
        // The signature alone, without the claim policy.
        assertEquals(payload, verifier().verifySignature(token, certificate).payload)
    }

    @Test
    fun tamperedForeignOrMismatchedTokensAreRefusedWithTheirErrorType() {
        val payload = """{"organization_id":12,"fleet_id":34,"cyvanor_id":"DEV-1","actions":[]}"""
        val token = sign(payload, signer)
        val parts = token.split(".")
        val tampered = parts[0] + "." + Base64URL.encode(payload.replace("[]", actions)) + "." + parts[2]

        assertRefused(InvalidSignatureException::class.java) { verifier().verifyClaims(tampered, certificate, expected(12, 34, "DEV-1")) }
        assertRefused(InvalidSignatureException::class.java) {
            verifier().verifyClaims(sign(payload, newKeyPair()), certificate, expected(12, 34, "DEV-1"))
        }
        // Signed, but for another fleet or device, or without the fleet claim.
        assertRefused(InvalidClaimException::class.java) { verifier().verifyClaims(token, certificate, expected(12, 35, "DEV-1")) }
        assertRefused(InvalidClaimException::class.java) { verifier().verifyClaims(token, certificate, expected(12, 34, "DEV-2")) }
        assertRefused(ClaimNotFoundException::class.java) {
            verifier().verifyClaims(sign("""{"organization_id":12,"cyvanor_id":"DEV-1"}""", signer), certificate, expected(12, 34, "DEV-1"))
        }
        assertRefused(UnsupportedTypeException::class.java) {
            verifier().verifyClaims(sign("""{"organization_id":"12","fleet_id":34,"cyvanor_id":"DEV-1"}""", signer), certificate, expected(12, 34, "DEV-1"))
        }
        assertRefused(LoadCertificateException::class.java) { verifier().verifyClaims(token, "not a certificate", expected(12, 34, "DEV-1")) }
        assertRefused(HeaderParserException::class.java) { verifier().verifyClaims(actions, certificate, expected(12, 34, "DEV-1")) }
    }

    private fun verifier(): TokenVerifier = TokenVerifierBuilder.Builder().build().apply {
        for (key in listOf(ClaimKey.ORG_ID, ClaimKey.FLEET_ID)) {
            claimsInt(key.claimName, key.key)
        }
        claimsString(ClaimKey.CYVANOR_ID.claimName, ClaimKey.CYVANOR_ID.key)
    }

    private fun expected(org: Long, fleet: Long, deviceId: String): IExpectedInstance =
        ExpectedClaimsBuilder.Builder().build().apply {
            putLong(ClaimKey.ORG_ID.key, org)
            putLong(ClaimKey.FLEET_ID.key, fleet)
            putString(ClaimKey.CYVANOR_ID.key, deviceId)
        }

    private fun assertRefused(type: Class<out Exception>, block: () -> Unit) {
        try {
            block()
            throw AssertionError("accepted, expected ${type.simpleName}")
        } catch (e: Exception) {
            assertTrue("${e.javaClass.simpleName}: ${e.message}", type.isInstance(e))
        }
    }

    private fun sign(payload: String, keyPair: KeyPair): String =
        JWSObject(JWSHeader(JWSAlgorithm.ES256), Payload(payload)).apply {
            sign(ECDSASigner(keyPair.private as ECPrivateKey))
        }.serialize()

    private fun newKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    private fun selfSignedCertificatePem(keyPair: KeyPair): String {
        val algorithm = AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
        val name = X500Name("CN=orkos test signer")
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(1))
            setSignature(algorithm)
            setIssuer(name)
            setSubject(name)
            setStartDate(Time(Date(System.currentTimeMillis() - 60_000)))
            setEndDate(Time(Date(System.currentTimeMillis() + 86_400_000)))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.public.encoded))
        }.generateTBSCertificate()
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(keyPair.private)
            update(tbs.encoded)
            sign()
        }
        val der = Certificate.getInstance(DERSequence(arrayOf(tbs, algorithm, DERBitString(signature)))).encoded
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(der) +
            "\n-----END CERTIFICATE-----\n"
    }
}
