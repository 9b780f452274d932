package app.di3;

import app.attrs.SettingsStore;
import repository.AppRepository;

/**
 * Produces an AppRepository through ServiceModule.provideSettingsStore, fed with the app.attrs
 * SettingsStore. The module method is named after its input type, not the returned AppRepository.
 */
public final class TaskRepositoryFactory implements fd.a_2<AppRepository> {
  private final ServiceModule module;

  private final fd.a_2<SettingsStore> settingsStoreProvider;

  public TaskRepositoryFactory(ServiceModule module,
      fd.a_2<SettingsStore> settingsStoreProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public AppRepository get() {
    return proxyProvideTaskRepository(module, settingsStoreProvider.get());
  }

  public static TaskRepositoryFactory create(ServiceModule module,
      fd.a_2<SettingsStore> settingsStoreProvider) {
    return new TaskRepositoryFactory(module, settingsStoreProvider);
  }

  public static AppRepository proxyProvideTaskRepository(ServiceModule instance,
      SettingsStore settingsStore) {
    return hb.b_2.c(instance.provideSettingsStore(settingsStore));
  }
}
