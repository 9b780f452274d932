/*
 * Supplies a SynchronizationDatabase by passing a Context to DataModule.provideSyncDatabase. It
 * keeps no result, so each get() requests a Context and calls the module again. The static proxy
 * method serves callers that already hold a Context.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.repository.database.SynchronizationDatabase;

public final class SynchronizationDatabaseFactory implements javax.inject.Provider<SynchronizationDatabase> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SynchronizationDatabaseFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SynchronizationDatabase get() {
    return proxyProvideSynchronizationDatabase(module, contextProvider.get());
  }

  public static SynchronizationDatabaseFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new SynchronizationDatabaseFactory(module, contextProvider);
  }

  public static SynchronizationDatabase proxyProvideSynchronizationDatabase(DataModule instance,
      Context context) {
    // A null database raises NullPointerException instead of being handed on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSyncDatabase(context));
  }
}
