/*
 * Supplies a DownloadRepository by taking a RoomDownloadDb from downloadDbProvider and passing it
 * to DataModule.provideDownloadRepository. The database is requested again on each get(). Whether
 * this factory shares one database instance with the other download factories depends on how
 * downloadDbProvider is built.
 */
package app.di3;

import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb;

import app.download2.DownloadRepository;

public final class DownloadDaoFactory implements javax.inject.Provider<DownloadRepository> {
  private final DataModule module;

  private final javax.inject.Provider<RoomDownloadDb> downloadDbProvider;

  public DownloadDaoFactory(DataModule module, javax.inject.Provider<RoomDownloadDb> downloadDbProvider) {
    this.module = module;
    this.downloadDbProvider = downloadDbProvider;
  }

  @Override
  public DownloadRepository get() {
    return proxyProvideDownloadDao(module, downloadDbProvider.get());
  }

  public static DownloadDaoFactory create(DataModule module,
      javax.inject.Provider<RoomDownloadDb> downloadDbProvider) {
    return new DownloadDaoFactory(module, downloadDbProvider);
  }

  public static DownloadRepository proxyProvideDownloadDao(DataModule instance,
      RoomDownloadDb downloadDb) {
    // Raises NullPointerException when the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDownloadRepository(downloadDb));
  }
}
