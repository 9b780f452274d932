package app.di3;

import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb;

import app.download2.DownloadDataStore;

/**
 * Produces a DownloadDataStore through provideDownloadDataStore. SyncManagerFactory consumes this
 * type for provideStorageManager.
 */
public final class DownloadRepositoryFactory implements fd.a_2<DownloadDataStore> {
  private final DataModule module;

  private final fd.a_2<RoomDownloadDb> downloadDbProvider;

  public DownloadRepositoryFactory(DataModule module, fd.a_2<RoomDownloadDb> downloadDbProvider) {
    this.module = module;
    this.downloadDbProvider = downloadDbProvider;
  }

  @Override
  public DownloadDataStore get() {
    return proxyProvideDownloadRepository(module, downloadDbProvider.get());
  }

  public static DownloadRepositoryFactory create(DataModule module,
      fd.a_2<RoomDownloadDb> downloadDbProvider) {
    return new DownloadRepositoryFactory(module, downloadDbProvider);
  }

  /**
   * Static entry point that takes a ready RoomDownloadDb.
   */
  public static DownloadDataStore proxyProvideDownloadRepository(DataModule instance,
      RoomDownloadDb downloadDb) {
    return hb.b_2.c(instance.provideDownloadDataStore(downloadDb));
  }
}
