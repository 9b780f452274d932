/*
 * Supplies a SyncRepository for injection by passing a SynchronizationDatabase from its provider
 * to SyncModule's provideSyncRepository. get() resolves the database on each call and delegates to
 * the static provideSynchronizationRepository, which callers can also use directly with a database
 * they already hold.
 */
package app.di3;

import com.cyvanor.fms.repository.database.SynchronizationDatabase;

import app.repository.SyncRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SynchronizationRepositoryFactory implements Provider<SyncRepository> {
  private final SyncModule module;
  private final Provider<SynchronizationDatabase> databaseProvider;

  public SynchronizationRepositoryFactory(SyncModule module, Provider<SynchronizationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SynchronizationRepositoryFactory create(SyncModule module, Provider<SynchronizationDatabase> databaseProvider) {
    return new SynchronizationRepositoryFactory(module, databaseProvider);
  }

  /**
   * The repository comes from the module's provideSyncRepository, called with the given database,
   * and is passed through Preconditions.checkNotNullFromProvides.
   */
  public static SyncRepository provideSynchronizationRepository(SyncModule instance, SynchronizationDatabase database) {
    // If the module yields null, checkNotNullFromProvides throws NullPointerException, so callers
    // never receive a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncRepository(database));
  }

  @Override
  public SyncRepository get() {
    return provideSynchronizationRepository(this.module, this.databaseProvider.get());
  }
}
