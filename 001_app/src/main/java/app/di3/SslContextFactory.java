/*
 * Supplies an SSLContext for injection by combining a TrustManager and a KeyManager through
 * NetworkModule's provideSslContext. get() resolves the trust manager before the key manager on
 * each call, then hands both to the static provideSslContext. These TrustManager and KeyManager
 * types match the ones that TrustManagerFactory2 and KeyManagerFactory in this package supply.
 */
package app.di3;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SslContextFactory implements Provider<SSLContext> {
  private final NetworkModule module;
  private final Provider<TrustManager> trustManagerProvider;
  private final Provider<KeyManager> keyManagerProvider;

  /**
   * Keeps the module and both providers; neither manager is created until get() runs.
   */
  public SslContextFactory(NetworkModule module, Provider<TrustManager> trustManagerProvider, Provider<KeyManager> keyManagerProvider) {
    this.module = module;
    this.trustManagerProvider = trustManagerProvider;
    this.keyManagerProvider = keyManagerProvider;
  }

  public static SslContextFactory create(NetworkModule module, Provider<TrustManager> trustManagerProvider, Provider<KeyManager> keyManagerProvider) {
    return new SslContextFactory(module, trustManagerProvider, keyManagerProvider);
  }

  /**
   * Builds the SSLContext through the module from a trust manager and a key manager. The result
   * goes through Preconditions.checkNotNullFromProvides.
   */
  public static SSLContext provideSslContext(NetworkModule instance, TrustManager trustManager, KeyManager keyManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSslContext(trustManager, keyManager));
  }

  @Override
  public SSLContext get() {
    return provideSslContext(this.module, this.trustManagerProvider.get(), this.keyManagerProvider.get());
  }
}
