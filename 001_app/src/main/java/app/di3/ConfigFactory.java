/*
 * Produces an InstallerSelector by passing a Context, a LegacyInstaller and a SessionInstaller to
 * InstallerModule.provideInstallerFactory. The Context is fetched at once. The two installers
 * reach the module only as dagger.Lazy handles, so when either is actually built is decided by
 * whoever calls get() on those handles.
 */
package app.di3;

import android.content.Context;

import installer.InstallerSelector;
import installer.LegacyInstaller;
import installer.SessionInstaller;

public final class ConfigFactory implements javax.inject.Provider<InstallerSelector> {
  private final InstallerModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Source of the LegacyInstaller. It is called store in the proxy method.
   */
  private final javax.inject.Provider<LegacyInstaller> storeProvider;

  /**
   * Source of the SessionInstaller. It is called logger in the proxy method.
   */
  private final javax.inject.Provider<SessionInstaller> loggerProvider;

  public ConfigFactory(InstallerModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LegacyInstaller> storeProvider, javax.inject.Provider<SessionInstaller> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * A handle from DoubleCheck.lazy calls its provider on its first get() and returns that same
   * instance on later calls, with concurrent first calls guarded.
   */
  @Override
  public InstallerSelector get() {
    // the installers are handed over lazily, created only on first use
    return proxyProvideConfig(module, contextProvider.get(), dagger.internal.DoubleCheck.lazy(storeProvider), dagger.internal.DoubleCheck.lazy(loggerProvider));
  }

  public static ConfigFactory create(InstallerModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LegacyInstaller> storeProvider, javax.inject.Provider<SessionInstaller> loggerProvider) {
    return new ConfigFactory(module, contextProvider, storeProvider, loggerProvider);
  }

  /**
   * Takes dagger.Lazy wrappers rather than the installers themselves.
   */
  public static InstallerSelector proxyProvideConfig(InstallerModule instance, Context context,
      dagger.Lazy<LegacyInstaller> store, dagger.Lazy<SessionInstaller> logger) {
    // A null selector from provideInstallerFactory raises NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideInstallerFactory(context, store, logger));
  }
}
