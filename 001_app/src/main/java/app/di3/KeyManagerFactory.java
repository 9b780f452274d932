/*
 * Supplies a javax.net.ssl KeyManager for injection by handing the KeyStoreWrapper from its
 * provider to NetworkModule's provideKeyManager. This is the KeyManager type that
 * SslContextFactory in this package accepts.
 */
package app.di3;

import javax.net.ssl.KeyManager;

import app.keystore.KeyStoreWrapper;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class KeyManagerFactory implements Provider<KeyManager> {
  private final NetworkModule module;
  private final Provider<KeyStoreWrapper> cacheProvider;

  public KeyManagerFactory(NetworkModule module, Provider<KeyStoreWrapper> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  public static KeyManagerFactory create(NetworkModule module, Provider<KeyStoreWrapper> cacheProvider) {
    return new KeyManagerFactory(module, cacheProvider);
  }

  /**
   * Builds the KeyManager through the module from the key store wrapper, and passes it through
   * Preconditions.checkNotNullFromProvides.
   */
  public static KeyManager provideKeyManager(NetworkModule instance, KeyStoreWrapper cache) {
    return Preconditions.checkNotNullFromProvides(instance.provideKeyManager(cache));
  }

  /**
   * Each call fetches the wrapper anew and asks the module again; nothing is kept between calls.
   */
  @Override
  public KeyManager get() {
    return provideKeyManager(this.module, this.cacheProvider.get());
  }
}
