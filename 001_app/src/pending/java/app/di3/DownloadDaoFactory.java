package app.di3;

import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb;

import app.download2.DownloadRepository;

/**
 * Produces a DownloadRepository through provideDownloadRepository. DownloadRepositoryFactory
 * produces the DownloadDataStore from the same RoomDownloadDb type.
 */
public final class DownloadDaoFactory implements fd.a_2<DownloadRepository> {
  private final DataModule module;

  private final fd.a_2<RoomDownloadDb> downloadDbProvider;

  public DownloadDaoFactory(DataModule module, fd.a_2<RoomDownloadDb> downloadDbProvider) {
    this.module = module;
    this.downloadDbProvider = downloadDbProvider;
  }

  @Override
  public DownloadRepository get() {
    return proxyProvideDownloadDao(module, downloadDbProvider.get());
  }

  public static DownloadDaoFactory create(DataModule module,
      fd.a_2<RoomDownloadDb> downloadDbProvider) {
    return new DownloadDaoFactory(module, downloadDbProvider);
  }

  /**
   * Static entry point that takes a ready RoomDownloadDb.
   */
  public static DownloadRepository proxyProvideDownloadDao(DataModule instance,
      RoomDownloadDb downloadDb) {
    return hb.b_2.c(instance.provideDownloadRepository(downloadDb));
  }
}
