/*
 * Supplies a CrashlyticsTree by passing a CrashlyticsManager to
 * ServiceModule.provideCrashlyticsWrapper. CrashlyticsManager is the type NetworkClientFactory
 * yields, so this sits one step after it in the type chain. Each get() requests the manager again.
 */
package app.di3;

import app.attrs.CrashlyticsTree;
import crashlytics.CrashlyticsManager;

public final class ProvisionRepositoryFactory implements javax.inject.Provider<CrashlyticsTree> {
  private final ServiceModule module;

  /**
   * Source of the CrashlyticsManager, which the proxy method calls tokenStore.
   */
  private final javax.inject.Provider<CrashlyticsManager> tokenStoreProvider;

  public ProvisionRepositoryFactory(ServiceModule module,
      javax.inject.Provider<CrashlyticsManager> tokenStoreProvider) {
    this.module = module;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public CrashlyticsTree get() {
    return proxyProvideProvisionRepository(module, tokenStoreProvider.get());
  }

  public static ProvisionRepositoryFactory create(ServiceModule module,
      javax.inject.Provider<CrashlyticsManager> tokenStoreProvider) {
    return new ProvisionRepositoryFactory(module, tokenStoreProvider);
  }

  public static CrashlyticsTree proxyProvideProvisionRepository(ServiceModule instance,
      CrashlyticsManager tokenStore) {
    // A null from provideCrashlyticsWrapper raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCrashlyticsWrapper(tokenStore));
  }
}
