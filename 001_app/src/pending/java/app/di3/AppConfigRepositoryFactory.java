package app.di3;

import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB;

import appconfig2.AppConfigToRoomMapper;
import appconfig2.RoomToAppConfigMapper;
import repository.AppConfigRepository;

/**
 * Builds an AppConfigRepository from the Room database and both mappers. Each get() queries all
 * three providers and runs the module method again.
 */
public final class AppConfigRepositoryFactory implements fd.a_2<AppConfigRepository> {
  private final DataModule module;

  private final fd.a_2<RoomAppConfigDB> appConfigDbProvider;

  /**
   * Supplies the RoomToAppConfigMapper argument.
   */
  private final fd.a_2<RoomToAppConfigMapper> appConfigStoreProvider;

  /**
   * Supplies the AppConfigToRoomMapper argument.
   */
  private final fd.a_2<AppConfigToRoomMapper> appConfigLoggerProvider;

  public AppConfigRepositoryFactory(DataModule module,
      fd.a_2<RoomAppConfigDB> appConfigDbProvider,
      fd.a_2<RoomToAppConfigMapper> appConfigStoreProvider,
      fd.a_2<AppConfigToRoomMapper> appConfigLoggerProvider) {
    this.module = module;
    this.appConfigDbProvider = appConfigDbProvider;
    this.appConfigStoreProvider = appConfigStoreProvider;
    this.appConfigLoggerProvider = appConfigLoggerProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Argument order follows provideAppConfigRepository: database, Room-to-config mapper,
    // config-to-Room mapper. The three types differ, so a swap would not compile.
    return proxyProvideAppConfigRepository(module, appConfigDbProvider.get(), appConfigStoreProvider.get(), appConfigLoggerProvider.get());
  }

  public static AppConfigRepositoryFactory create(DataModule module,
      fd.a_2<RoomAppConfigDB> appConfigDbProvider,
      fd.a_2<RoomToAppConfigMapper> appConfigStoreProvider,
      fd.a_2<AppConfigToRoomMapper> appConfigLoggerProvider) {
    return new AppConfigRepositoryFactory(module, appConfigDbProvider, appConfigStoreProvider, appConfigLoggerProvider);
  }

  public static AppConfigRepository proxyProvideAppConfigRepository(DataModule instance,
      RoomAppConfigDB appConfigDb, RoomToAppConfigMapper appConfigStore,
      AppConfigToRoomMapper appConfigLogger) {
    return hb.b_2.c(instance.provideAppConfigRepository(appConfigDb, appConfigStore, appConfigLogger));
  }
}
