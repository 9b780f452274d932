/*
 * Exposes a SyncController to injection. Unlike the other InstallerModule factories here, it needs
 * no installer or selector inputs.
 */
package app.di3;

import android.content.Context;

import app.sync3.SyncController;

/**
 * Builds a SyncController through InstallerModule.contextHolder, which receives only the
 * Context. contextProvider is queried on every get().
 */
public final class ServiceFactory2 implements javax.inject.Provider<SyncController> {
  private final InstallerModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Only the module and the Context provider are kept, so there is nothing else to wire when
   * creating this factory.
   */
  public ServiceFactory2(InstallerModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncController get() {
    return proxyProvideService(module, contextProvider.get());
  }

  public static ServiceFactory2 create(InstallerModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new ServiceFactory2(module, contextProvider);
  }

  public static SyncController proxyProvideService(InstallerModule instance, Context context) {
    // A null from contextHolder raises NullPointerException, so get() either returns a
    // SyncController or throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.contextHolder(context));
  }
}
