/*
 * Part of the "AndroidKeyStore" stand-in (see AndroidKeyStoreStandIn): the key store itself,
 * held in memory for the life of the process.
 */
package standin.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Key store whose entries (secret keys, private keys with their certificate chain, trusted
 * certificates) are kept in one process-wide map, so every KeyStore.getInstance("AndroidKeyStore")
 * sees the same keys. load() and store() read and write nothing.
 */
public final class InMemoryKeyStoreSpi extends KeyStoreSpi {

    private static final class Entry {
        final Key key;
        final Certificate[] chain;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    /** Stores a generated key (and the chain of a private key) under the alias. */
    static void put(String alias, Key key, Certificate[] chain) {
        synchronized (ENTRIES) {
            ENTRIES.put(alias, new Entry(key, chain));
        }
    }

    private static Entry get(String alias) {
        synchronized (ENTRIES) {
            return ENTRIES.get(alias);
        }
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        // Hands back the stored key object itself, so its getEncoded() exposes the raw key bytes.
        // Keys from the device's AndroidKeyStore cannot be exported, and their getEncoded() gives
        // null.
        Entry entry = get(alias);
        return entry == null ? null : entry.key;
    }

    /**
     * Entries are read without a password, as on a device.
     */
    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
        Entry entry = get(alias);
        if (entry == null) {
            return null;
        }
        if (entry.key instanceof PrivateKey) {
            return new KeyStore.PrivateKeyEntry((PrivateKey) entry.key, entry.chain.clone());
        }
        if (entry.key instanceof SecretKey) {
            return new KeyStore.SecretKeyEntry((SecretKey) entry.key);
        }
        return new KeyStore.TrustedCertificateEntry(entry.chain[0]);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Entry entry = get(alias);
        return entry == null || entry.key == null || entry.chain == null ? null : entry.chain.clone();
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Entry entry = get(alias);
        return entry == null || entry.chain == null || entry.chain.length == 0 ? null : entry.chain[0];
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Entry entry = get(alias);
        return entry == null ? null : new Date(entry.created.getTime());
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        // Keeps the given key object as it is and ignores the password. The device's
        // AndroidKeyStore instead refuses password-protected entries with a KeyStoreException.
        put(alias, key, chain == null ? null : chain.clone());
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded keys cannot be imported into the AndroidKeyStore");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        Entry entry = get(alias);
        if (entry != null && entry.key != null) {
            throw new KeyStoreException("Alias " + alias + " holds a key");
        }
        put(alias, null, new Certificate[] {cert});
    }

    @Override
    public void engineDeleteEntry(String alias) {
        synchronized (ENTRIES) {
            ENTRIES.remove(alias);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (ENTRIES) {
            return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return get(alias) != null;
    }

    @Override
    public int engineSize() {
        synchronized (ENTRIES) {
            return ENTRIES.size();
        }
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        Entry entry = get(alias);
        return entry != null && entry.key != null;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        Entry entry = get(alias);
        return entry != null && entry.key == null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        synchronized (ENTRIES) {
            for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                Certificate[] chain = e.getValue().chain;
                if (chain != null && chain.length > 0 && chain[0].equals(cert)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Writes nothing and returns. The device's AndroidKeyStore throws
     * UnsupportedOperationException here, since it cannot be written to a stream.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
}
