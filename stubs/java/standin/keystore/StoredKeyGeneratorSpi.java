/*
 * Part of the "AndroidKeyStore" stand-in (see AndroidKeyStoreStandIn): secret-key generation into
 * the in-memory key store.
 */
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generates a random secret key of the spec's size and stores it under the spec's alias, as
 * KeyGenerator.getInstance(algorithm, "AndroidKeyStore") does on a device.
 */
public abstract class StoredKeyGeneratorSpi extends KeyGeneratorSpi {

    private final String algorithm;
    private final int defaultBits;
    private KeyGenParameterSpec spec;
    private SecureRandom random = new SecureRandom();

    StoredKeyGeneratorSpi(String algorithm, int defaultBits) {
        this.algorithm = algorithm;
        this.defaultBits = defaultBits;
    }

    @Override
    protected void engineInit(SecureRandom random) {
        throw new IllegalStateException("The AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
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
    protected void engineInit(int keysize, SecureRandom random) {
        throw new IllegalStateException("The AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) {
            throw new IllegalStateException("Not initialised with a KeyGenParameterSpec");
        }
        int bits = spec.getKeySize() > 0 ? spec.getKeySize() : defaultBits;
        byte[] material = new byte[bits / 8];
        random.nextBytes(material);
        // Yields a plain SecretKeySpec whose getEncoded() gives the key bytes, and nothing
        // enforces the spec's purposes or modes. Device keys export nothing and can only be used
        // as the spec allows.
        SecretKey key = new SecretKeySpec(material, algorithm);
        InMemoryKeyStoreSpi.put(spec.getKeystoreAlias(), key, null);
        return key;
    }

    /** KeyGenerator "AES" (256-bit unless the spec says otherwise). */
    public static final class Aes extends StoredKeyGeneratorSpi {
        public Aes() {
            // The default here is 256 bits, while the device's AES generator defaults to 128.
            super("AES", 256);
        }
    }

    /** KeyGenerator "HmacSHA256". */
    public static final class HmacSha256 extends StoredKeyGeneratorSpi {
        public HmacSha256() {
            super("HmacSHA256", 256);
        }
    }
}
