/*
 * Supplies a javax.net.ssl TrustManager for injection from NetworkModule's provideTrustManager,
 * which needs no other dependencies.
 */
package app.di3;

import javax.net.ssl.TrustManager;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class TrustManagerFactory2 implements Provider<TrustManager> {
  private final NetworkModule module;

  public TrustManagerFactory2(NetworkModule module) {
    this.module = module;
  }

  public static TrustManagerFactory2 create(NetworkModule module) {
    return new TrustManagerFactory2(module);
  }

  public static TrustManager provideTrustManager(NetworkModule instance) {
    // A null TrustManager from the module makes this throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrustManager());
  }

  @Override
  public TrustManager get() {
    return provideTrustManager(this.module);
  }
}
