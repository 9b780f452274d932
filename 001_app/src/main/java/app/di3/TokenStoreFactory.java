/*
 * Wraps NetworkModule.provideKeyStoreWrapper as a Provider<KeyStoreWrapper>. It needs only the
 * module, and each get() calls the module method again.
 */
package app.di3;

import app.keystore.KeyStoreWrapper;

public final class TokenStoreFactory implements javax.inject.Provider<KeyStoreWrapper> {
  private final NetworkModule module;

  public TokenStoreFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public KeyStoreWrapper get() {
    return proxyProvideTokenStore(module);
  }

  public static TokenStoreFactory create(NetworkModule module) {
    return new TokenStoreFactory(module);
  }

  public static KeyStoreWrapper proxyProvideTokenStore(NetworkModule instance) {
    // A null wrapper raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideKeyStoreWrapper());
  }
}
