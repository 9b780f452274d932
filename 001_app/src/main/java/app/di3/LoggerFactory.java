package app.di3;

import app.attrs.SettingsStore;
import prefs.CleanerConfig;

/**
 * Builds a CleanerConfig through DataModule.provideSettingsRepository. It uses the
 * app.attrs SettingsStore, not the app.settings3 one that the push and crash factories take.
 */
public final class LoggerFactory implements javax.inject.Provider<CleanerConfig> {
  private final DataModule module;

  private final javax.inject.Provider<SettingsStore> eventStoreProvider;

  public LoggerFactory(DataModule module, javax.inject.Provider<SettingsStore> eventStoreProvider) {
    this.module = module;
    this.eventStoreProvider = eventStoreProvider;
  }

  @Override
  public CleanerConfig get() {
    return proxyProvideLogger(module, eventStoreProvider.get());
  }

  public static LoggerFactory create(DataModule module,
      javax.inject.Provider<SettingsStore> eventStoreProvider) {
    return new LoggerFactory(module, eventStoreProvider);
  }

  public static CleanerConfig proxyProvideLogger(DataModule instance,
      SettingsStore eventStore) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettingsRepository(eventStore));
  }
}
