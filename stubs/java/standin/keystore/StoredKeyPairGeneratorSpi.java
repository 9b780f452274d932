/*
 * Part of the "AndroidKeyStore" stand-in (see AndroidKeyStoreStandIn): key-pair generation into
 * the in-memory key store, each pair with a self-signed certificate as on a device (without
 * attestation extensions).
 */
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

/**
 * Generates a key pair with the JDK's own generator, signs a certificate for it with its private
 * key (subject, serial and validity from the KeyGenParameterSpec) and stores both under the
 * spec's alias.
 */
public abstract class StoredKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    private final String algorithm;
    private KeyGenParameterSpec spec;
    private SecureRandom random = new SecureRandom();

    StoredKeyPairGeneratorSpi(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalStateException("The AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Expected a KeyGenParameterSpec");
        }
        this.spec = (KeyGenParameterSpec) params;
        if (random != null) {
            this.random = random;
        }
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("Not initialised with a KeyGenParameterSpec");
        }
        try {
            // Generates the pair with the JDK's own provider, so the spec's purposes, digests and
            // user-authentication settings have no effect. Device keys can only be used as the
            // spec allows.
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            AlgorithmParameterSpec params = spec.getAlgorithmParameterSpec();
            if (params != null) {
                generator.initialize(params, random);
            } else if ("EC".equals(algorithm)) {
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 256, random);
            } else {
                int bits = spec.getKeySize() > 0 ? spec.getKeySize() : 2048;
                generator.initialize(new RSAKeyGenParameterSpec(bits, RSAKeyGenParameterSpec.F4), random);
            }
            KeyPair pair = generator.generateKeyPair();
            Certificate certificate = selfSigned(pair);
            // Stores a chain of one certificate together with the JDK's exportable private key. On
            // a device, the private key's getEncoded() gives null, and a spec with an attestation
            // challenge yields a longer chain that carries the device's attestation certificates.
            InMemoryKeyStoreSpi.put(spec.getKeystoreAlias(), pair.getPrivate(), new Certificate[] {certificate});
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Key pair generation failed", e);
        }
    }

    private Certificate selfSigned(KeyPair pair) throws GeneralSecurityException {
        boolean ec = "EC".equals(algorithm);
        // ecdsa-with-SHA256 (no parameters) or sha256WithRSAEncryption (NULL parameters)
        byte[] sigAlg = ec
                ? der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02}))
                : der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b}), new byte[] {0x05, 0x00});
        X500Principal subject = spec.getCertificateSubject() != null
                ? spec.getCertificateSubject() : new X500Principal("CN=Android Keystore Key");
        BigInteger serial = spec.getCertificateSerialNumber() != null
                ? spec.getCertificateSerialNumber() : BigInteger.ONE;
        Date notBefore = spec.getCertificateNotBefore() != null ? spec.getCertificateNotBefore() : new Date(0);
        Date notAfter = spec.getCertificateNotAfter() != null ? spec.getCertificateNotAfter() : new Date(2461449600000L);
        byte[] tbs = der(0x30,
                der(0xa0, der(0x02, new byte[] {0x02})),
                der(0x02, serial.toByteArray()),
                sigAlg,
                subject.getEncoded(),
                der(0x30, time(notBefore), time(notAfter)),
                subject.getEncoded(),
                pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance(ec ? "SHA256withECDSA" : "SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] encoded = der(0x30, tbs, sigAlg, der(0x03, bits));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }

    /** UTCTime before 2050, GeneralizedTime from then on (RFC 5280). */
    private static byte[] time(Date date) {
        boolean utc = date.getTime() < 2524608000000L;
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utc ? 0x17 : 0x18, format.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** One DER element: tag, definite length, then the given parts. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] len = BigInteger.valueOf(length).toByteArray();
            int start = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - start));
            out.write(len, start, len.length - start);
        }
        byte[] content = body.toByteArray();
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    /** KeyPairGenerator "EC". */
    public static final class Ec extends StoredKeyPairGeneratorSpi {
        public Ec() {
            super("EC");
        }
    }

    /** KeyPairGenerator "RSA". */
    public static final class Rsa extends StoredKeyPairGeneratorSpi {
        public Rsa() {
            super("RSA");
        }
    }
}
