package app.di3;

import android.content.Context;

import app.settings3.SettingsApi;
import installer.InstallerSelector;

/**
 * Builds a SettingsApi through InstallerModule.provideHardwareLayer. The InstallerSelector is
 * requested from configProvider on each get().
 */
public final class ClientStoreFactory implements fd.a_2<SettingsApi> {
  private final InstallerModule module;

  private final fd.a_2<Context> contextProvider;

  private final fd.a_2<InstallerSelector> configProvider;

  public ClientStoreFactory(InstallerModule module, fd.a_2<Context> contextProvider,
      fd.a_2<InstallerSelector> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public SettingsApi get() {
    return proxyProvideClientStore(module, contextProvider.get(), configProvider.get());
  }

  public static ClientStoreFactory create(InstallerModule module,
      fd.a_2<Context> contextProvider, fd.a_2<InstallerSelector> configProvider) {
    return new ClientStoreFactory(module, contextProvider, configProvider);
  }

  /**
   * Static entry point that takes ready-made instances instead of providers.
   */
  public static SettingsApi proxyProvideClientStore(InstallerModule instance, Context context,
      InstallerSelector config) {
    return hb.b_2.c(instance.provideHardwareLayer(context, config));
  }
}
