package app.di3;

import android.content.Context;

import installer.InstallerSelector;
import installer.LegacyInstaller;
import installer.SessionInstaller;

/**
 * Builds an InstallerSelector through InstallerModule.provideInstallerFactory, running the module
 * method again on each get().
 */
public final class ConfigFactory implements fd.a_2<InstallerSelector> {
  private final InstallerModule module;

  private final fd.a_2<Context> contextProvider;

  private final fd.a_2<LegacyInstaller> storeProvider;

  private final fd.a_2<SessionInstaller> loggerProvider;

  public ConfigFactory(InstallerModule module, fd.a_2<Context> contextProvider,
      fd.a_2<LegacyInstaller> storeProvider, fd.a_2<SessionInstaller> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Only contextProvider is queried inside get(). The two installer providers are passed on
   * wrapped, so their get() is not called here.
   */
  @Override
  public InstallerSelector get() {
    // the installers are handed over lazily, created only on first use
    return proxyProvideConfig(module, contextProvider.get(), hb.a_2.a(storeProvider), hb.a_2.a(loggerProvider));
  }

  public static ConfigFactory create(InstallerModule module, fd.a_2<Context> contextProvider,
      fd.a_2<LegacyInstaller> storeProvider, fd.a_2<SessionInstaller> loggerProvider) {
    return new ConfigFactory(module, contextProvider, storeProvider, loggerProvider);
  }

  /**
   * Takes gb.a_2 wrappers rather than the installers themselves.
   */
  public static InstallerSelector proxyProvideConfig(InstallerModule instance, Context context,
      gb.a_2<LegacyInstaller> store, gb.a_2<SessionInstaller> logger) {
    return hb.b_2.c(instance.provideInstallerFactory(context, store, logger));
  }
}
