package app.di3;

import app.attrs.CrashlyticsTree;
import crash.CrashlyticsManager;

/**
 * Produces a CrashlyticsTree from the CrashlyticsManager through provideCrashlyticsWrapper.
 * Neither the class name nor the field name describes these types.
 */
public final class ProvisionRepositoryFactory implements fd.a_2<CrashlyticsTree> {
  private final ServiceModule module;

  private final fd.a_2<CrashlyticsManager> tokenStoreProvider;

  public ProvisionRepositoryFactory(ServiceModule module,
      fd.a_2<CrashlyticsManager> tokenStoreProvider) {
    this.module = module;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public CrashlyticsTree get() {
    return proxyProvideProvisionRepository(module, tokenStoreProvider.get());
  }

  public static ProvisionRepositoryFactory create(ServiceModule module,
      fd.a_2<CrashlyticsManager> tokenStoreProvider) {
    return new ProvisionRepositoryFactory(module, tokenStoreProvider);
  }

  /**
   * Static entry point that takes a ready CrashlyticsManager.
   */
  public static CrashlyticsTree proxyProvideProvisionRepository(ServiceModule instance,
      CrashlyticsManager tokenStore) {
    return hb.b_2.c(instance.provideCrashlyticsWrapper(tokenStore));
  }
}
