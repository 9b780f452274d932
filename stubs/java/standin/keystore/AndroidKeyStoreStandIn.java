/*
 * Stand-in for the device's "AndroidKeyStore" security provider, which the JVM and Robolectric
 * lack: an in-memory key store with the key generators that androidx.security-crypto (MasterKey,
 * EncryptedSharedPreferences through Tink) and the agent's own key code call. Keys live as long as
 * the process and are shared by every KeyStore instance, as on a device. Call install() once
 * before the app touches the key store (tests and the run harness).
 */
package standin.keystore;

import java.security.Provider;
import java.security.Security;

/**
 * The "AndroidKeyStore" provider stand-in: KeyStore "AndroidKeyStore", KeyGenerator "AES" and
 * "HmacSHA256", KeyPairGenerator "EC" and "RSA", all taking android.security.keystore
 * KeyGenParameterSpec and storing what they generate under its alias.
 */
public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "In-memory stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", InMemoryKeyStoreSpi.class.getName());
        put("KeyGenerator.AES", StoredKeyGeneratorSpi.Aes.class.getName());
        put("KeyGenerator.HmacSHA256", StoredKeyGeneratorSpi.HmacSha256.class.getName());
        put("KeyPairGenerator.EC", StoredKeyPairGeneratorSpi.Ec.class.getName());
        put("KeyPairGenerator.RSA", StoredKeyPairGeneratorSpi.Rsa.class.getName());
    }

    /**
     * Registers the provider at the end of the provider list (so it serves only requests that
     * name "AndroidKeyStore"); does nothing when a provider of that name is already there.
     */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }
}
