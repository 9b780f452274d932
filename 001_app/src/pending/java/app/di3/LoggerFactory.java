package app.di3;

import app.attrs.SettingsStore;
import prefs.AutoLaunchPreference;

/**
 * Builds an AutoLaunchPreference through DataModule.provideSettingsRepository. It uses the
 * app.attrs SettingsStore, not the app.settings3 one that the push and crash factories take.
 */
public final class LoggerFactory implements fd.a_2<AutoLaunchPreference> {
  private final DataModule module;

  private final fd.a_2<SettingsStore> eventStoreProvider;

  public LoggerFactory(DataModule module, fd.a_2<SettingsStore> eventStoreProvider) {
    this.module = module;
    this.eventStoreProvider = eventStoreProvider;
  }

  @Override
  public AutoLaunchPreference get() {
    return proxyProvideLogger(module, eventStoreProvider.get());
  }

  public static LoggerFactory create(DataModule module,
      fd.a_2<SettingsStore> eventStoreProvider) {
    return new LoggerFactory(module, eventStoreProvider);
  }

  public static AutoLaunchPreference proxyProvideLogger(DataModule instance,
      SettingsStore eventStore) {
    return hb.b_2.c(instance.provideSettingsRepository(eventStore));
  }
}
