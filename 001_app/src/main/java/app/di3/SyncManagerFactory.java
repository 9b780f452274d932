/*
 * Supplies a DownloadCleaner by passing a Context and a DownloadDataStore to
 * DataModule.provideStorageManager. The DownloadDataStore is the type that
 * DownloadRepositoryFactory supplies, so this factory depends on the download database chain. Both
 * inputs are read on every get(), Context first.
 */
package app.di3;

import android.content.Context;

import app.cleanup.DownloadCleaner;
import app.download2.DownloadDataStore;

public final class SyncManagerFactory implements javax.inject.Provider<DownloadCleaner> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Source of the DownloadDataStore, which the proxy method calls downloadRepository.
   */
  private final javax.inject.Provider<DownloadDataStore> downloadRepositoryProvider;

  public SyncManagerFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DownloadDataStore> downloadRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public DownloadCleaner get() {
    return proxyProvideSyncManager(module, contextProvider.get(), downloadRepositoryProvider.get());
  }

  public static SyncManagerFactory create(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DownloadDataStore> downloadRepositoryProvider) {
    return new SyncManagerFactory(module, contextProvider, downloadRepositoryProvider);
  }

  public static DownloadCleaner proxyProvideSyncManager(DataModule instance, Context context,
      DownloadDataStore downloadRepository) {
    // A null from provideStorageManager raises NullPointerException, so get() returns a cleaner or
    // throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStorageManager(context, downloadRepository));
  }
}
