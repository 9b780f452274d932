/*
 * Supplies a RoomDownloadDb by passing a Context to DataModule.provideDownloadDatabase. Its output
 * type is the input that the DownloadRepository and DownloadDataStore factories take. This class
 * caches nothing, so every get() calls the module method again.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb;

public final class DownloadDatabaseFactory implements javax.inject.Provider<RoomDownloadDb> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public DownloadDatabaseFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomDownloadDb get() {
    return proxyProvideDownloadDatabase(module, contextProvider.get());
  }

  public static DownloadDatabaseFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new DownloadDatabaseFactory(module, contextProvider);
  }

  public static RoomDownloadDb proxyProvideDownloadDatabase(DataModule instance, Context context) {
    // A null database raises NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDownloadDatabase(context));
  }
}
