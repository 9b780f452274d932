/*
 * Supplies a DownloadDataStore from a RoomDownloadDb through DataModule.provideDownloadDataStore.
 * It takes the same input as the factory for DownloadRepository but calls a different module
 * method. Each get() fetches the database again and stores no result.
 */
package app.di3;

import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb;

import app.download2.DownloadDataStore;

public final class DownloadRepositoryFactory implements javax.inject.Provider<DownloadDataStore> {
  private final DataModule module;

  private final javax.inject.Provider<RoomDownloadDb> downloadDbProvider;

  public DownloadRepositoryFactory(DataModule module, javax.inject.Provider<RoomDownloadDb> downloadDbProvider) {
    this.module = module;
    this.downloadDbProvider = downloadDbProvider;
  }

  @Override
  public DownloadDataStore get() {
    return proxyProvideDownloadRepository(module, downloadDbProvider.get());
  }

  public static DownloadRepositoryFactory create(DataModule module,
      javax.inject.Provider<RoomDownloadDb> downloadDbProvider) {
    return new DownloadRepositoryFactory(module, downloadDbProvider);
  }

  public static DownloadDataStore proxyProvideDownloadRepository(DataModule instance,
      RoomDownloadDb downloadDb) {
    // The module's result is checked for null, and a null raises NullPointerException instead of
    // reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDownloadDataStore(downloadDb));
  }
}
