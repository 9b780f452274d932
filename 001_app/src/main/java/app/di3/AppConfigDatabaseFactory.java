/*
 * Supplies a RoomAppConfigDB by taking a Context from contextProvider and passing it to
 * DataModule.provideAppConfigDatabase. The class stores no result, so every get() asks for a
 * Context and calls the module method again. The static proxy method lets a caller that already
 * holds a Context skip the provider.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB;

public final class AppConfigDatabaseFactory implements javax.inject.Provider<RoomAppConfigDB> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public AppConfigDatabaseFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomAppConfigDB get() {
    return proxyProvideAppConfigDatabase(module, contextProvider.get());
  }

  public static AppConfigDatabaseFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new AppConfigDatabaseFactory(module, contextProvider);
  }

  public static RoomAppConfigDB proxyProvideAppConfigDatabase(DataModule instance, Context context) {
    // Throws NullPointerException when provideAppConfigDatabase returns null, so get() returns a
    // database or throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAppConfigDatabase(context));
  }
}
