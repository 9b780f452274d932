/*
 * Builds an AppConfigRepository from three inputs: a RoomAppConfigDB, a RoomToAppConfigMapper and
 * an AppConfigToRoomMapper. Each comes from its own provider and all three go to
 * DataModule.provideAppConfigRepository. get() pulls all three again on every call and keeps
 * nothing between calls. The static proxy method accepts ready instances for callers that already
 * hold them.
 */
package app.di3;

import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB;

import appconfig2.AppConfigToRoomMapper;
import appconfig2.RoomToAppConfigMapper;
import repository.AppConfigRepository;

public final class AppConfigRepositoryFactory implements javax.inject.Provider<AppConfigRepository> {
  private final DataModule module;

  private final javax.inject.Provider<RoomAppConfigDB> appConfigDbProvider;

  /**
   * Source of the RoomToAppConfigMapper, which the module receives as its second argument under
   * the name appConfigStore.
   */
  private final javax.inject.Provider<RoomToAppConfigMapper> appConfigStoreProvider;

  /**
   * Source of the AppConfigToRoomMapper, which the module receives as its third argument under the
   * name appConfigLogger.
   */
  private final javax.inject.Provider<AppConfigToRoomMapper> appConfigLoggerProvider;

  public AppConfigRepositoryFactory(DataModule module,
      javax.inject.Provider<RoomAppConfigDB> appConfigDbProvider,
      javax.inject.Provider<RoomToAppConfigMapper> appConfigStoreProvider,
      javax.inject.Provider<AppConfigToRoomMapper> appConfigLoggerProvider) {
    this.module = module;
    this.appConfigDbProvider = appConfigDbProvider;
    this.appConfigStoreProvider = appConfigStoreProvider;
    this.appConfigLoggerProvider = appConfigLoggerProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Java evaluates arguments left to right, so the database provider is asked first, then the
    // two mapper providers. If the database provider throws, neither mapper is requested.
    return proxyProvideAppConfigRepository(module, appConfigDbProvider.get(), appConfigStoreProvider.get(), appConfigLoggerProvider.get());
  }

  public static AppConfigRepositoryFactory create(DataModule module,
      javax.inject.Provider<RoomAppConfigDB> appConfigDbProvider,
      javax.inject.Provider<RoomToAppConfigMapper> appConfigStoreProvider,
      javax.inject.Provider<AppConfigToRoomMapper> appConfigLoggerProvider) {
    return new AppConfigRepositoryFactory(module, appConfigDbProvider, appConfigStoreProvider, appConfigLoggerProvider);
  }

  public static AppConfigRepository proxyProvideAppConfigRepository(DataModule instance,
      RoomAppConfigDB appConfigDb, RoomToAppConfigMapper appConfigStore,
      AppConfigToRoomMapper appConfigLogger) {
    // A null from provideAppConfigRepository raises NullPointerException here instead of being
    // returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppConfigRepository(appConfigDb, appConfigStore, appConfigLogger));
  }
}
