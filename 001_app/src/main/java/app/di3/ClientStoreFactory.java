/*
 * Produces a SettingsApi by handing a Context and an InstallerSelector to
 * InstallerModule.provideHardwareLayer. Both inputs are read from their providers on each get(),
 * Context first, and nothing is cached here.
 */
package app.di3;

import android.content.Context;

import app.settings3.SettingsApi;
import installer.InstallerSelector;

public final class ClientStoreFactory implements javax.inject.Provider<SettingsApi> {
  private final InstallerModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Source of the InstallerSelector, which the module receives as its second argument.
   */
  private final javax.inject.Provider<InstallerSelector> configProvider;

  public ClientStoreFactory(InstallerModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<InstallerSelector> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SettingsApi get() {
    return proxyProvideClientStore(module, contextProvider.get(), configProvider.get());
  }

  public static ClientStoreFactory create(InstallerModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<InstallerSelector> configProvider) {
    return new ClientStoreFactory(module, contextProvider, configProvider);
  }

  public static SettingsApi proxyProvideClientStore(InstallerModule instance, Context context,
      InstallerSelector config) {
    // The result of provideHardwareLayer is checked for null and raises NullPointerException
    // rather than being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHardwareLayer(context, config));
  }
}
