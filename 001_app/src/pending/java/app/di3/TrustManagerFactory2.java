package app.di3;

import javax.net.ssl.TrustManager;

import fd.a_2;
import hb.b_2;

public final class TrustManagerFactory2 implements a_2<TrustManager> {
  private final NetworkModule module;

  public TrustManagerFactory2(NetworkModule module) {
    this.module = module;
  }

  public static TrustManagerFactory2 create(NetworkModule module) {
    return new TrustManagerFactory2(module);
  }

  /**
   * The trust manager comes from the module alone, so it has no dependency to fetch.
   */
  public static TrustManager provideTrustManager(NetworkModule instance) {
    return b_2.c(instance.provideTrustManager());
  }

  @Override
  public TrustManager get() {
    return provideTrustManager(this.module);
  }
}
