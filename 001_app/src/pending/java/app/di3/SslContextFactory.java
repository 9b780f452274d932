package app.di3;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import fd.a_2;
import hb.b_2;

public final class SslContextFactory implements a_2<SSLContext> {
  private final NetworkModule module;
  private final a_2<TrustManager> trustManagerProvider;
  private final a_2<KeyManager> keyManagerProvider;

  public SslContextFactory(NetworkModule module, a_2<TrustManager> trustManagerProvider, a_2<KeyManager> keyManagerProvider) {
    this.module = module;
    this.trustManagerProvider = trustManagerProvider;
    this.keyManagerProvider = keyManagerProvider;
  }

  public static SslContextFactory create(NetworkModule module, a_2<TrustManager> trustManagerProvider, a_2<KeyManager> keyManagerProvider) {
    return new SslContextFactory(module, trustManagerProvider, keyManagerProvider);
  }

  /**
   * Builds the SSLContext through the module from a trust manager and a key manager. The result
   * goes through b_2.c.
   */
  public static SSLContext provideSslContext(NetworkModule instance, TrustManager trustManager, KeyManager keyManager) {
    return b_2.c(instance.provideSslContext(trustManager, keyManager));
  }

  @Override
  public SSLContext get() {
    // Each get() fetches both managers again and calls the module again, so nothing is held here.
    return provideSslContext(this.module, this.trustManagerProvider.get(), this.keyManagerProvider.get());
  }
}
