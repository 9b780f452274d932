/*
 * Supplies an AppRepository by passing an app.attrs SettingsStore to
 * ServiceModule.provideSettingsStore. The store is requested again on each get(), and nothing is
 * cached.
 */
package app.di3;

import app.attrs.SettingsStore;
import repository.AppRepository;

public final class TaskRepositoryFactory implements javax.inject.Provider<AppRepository> {
  private final ServiceModule module;

  /**
   * Yields the app.attrs SettingsStore, the type that SettingsStoreFactory produces.
   */
  private final javax.inject.Provider<SettingsStore> settingsStoreProvider;

  public TaskRepositoryFactory(ServiceModule module,
      javax.inject.Provider<SettingsStore> settingsStoreProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public AppRepository get() {
    return proxyProvideTaskRepository(module, settingsStoreProvider.get());
  }

  public static TaskRepositoryFactory create(ServiceModule module,
      javax.inject.Provider<SettingsStore> settingsStoreProvider) {
    return new TaskRepositoryFactory(module, settingsStoreProvider);
  }

  public static AppRepository proxyProvideTaskRepository(ServiceModule instance,
      SettingsStore settingsStore) {
    // A null repository raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettingsStore(settingsStore));
  }
}
