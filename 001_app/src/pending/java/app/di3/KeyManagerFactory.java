package app.di3;

import javax.net.ssl.KeyManager;

import app.keystore.KeyStoreWrapper;
import fd.a_2;
import hb.b_2;

public final class KeyManagerFactory implements a_2<KeyManager> {
  private final NetworkModule module;
  private final a_2<KeyStoreWrapper> cacheProvider;

  public KeyManagerFactory(NetworkModule module, a_2<KeyStoreWrapper> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  public static KeyManagerFactory create(NetworkModule module, a_2<KeyStoreWrapper> cacheProvider) {
    return new KeyManagerFactory(module, cacheProvider);
  }

  /**
   * Builds the KeyManager through the module from the key store wrapper, and passes it through
   * b_2.c.
   */
  public static KeyManager provideKeyManager(NetworkModule instance, KeyStoreWrapper cache) {
    return b_2.c(instance.provideKeyManager(cache));
  }

  @Override
  public KeyManager get() {
    // The key store wrapper is fetched again on every call.
    return provideKeyManager(this.module, this.cacheProvider.get());
  }
}
