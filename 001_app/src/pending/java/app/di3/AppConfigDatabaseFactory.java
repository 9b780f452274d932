package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB;

/**
 * Builds the RoomAppConfigDB that AppConfigRepositoryFactory consumes. Each get() calls
 * provideAppConfigDatabase again, with no caching in this class.
 */
public final class AppConfigDatabaseFactory implements fd.a_2<RoomAppConfigDB> {
  private final DataModule module;

  private final fd.a_2<Context> contextProvider;

  public AppConfigDatabaseFactory(DataModule module, fd.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomAppConfigDB get() {
    return proxyProvideAppConfigDatabase(module, contextProvider.get());
  }

  public static AppConfigDatabaseFactory create(DataModule module,
      fd.a_2<Context> contextProvider) {
    return new AppConfigDatabaseFactory(module, contextProvider);
  }

  /**
   * Static entry point that takes the Context directly.
   */
  public static RoomAppConfigDB proxyProvideAppConfigDatabase(DataModule instance, Context context) {
    return hb.b_2.c(instance.provideAppConfigDatabase(context));
  }
}
