package app.di3;

import com.cyvanor.fms.repository.database.SynchronizationDatabase;

import app.repository.SyncRepository;
import fd.a_2;
import hb.b_2;

public final class SynchronizationRepositoryFactory implements a_2<SyncRepository> {
  private final SyncModule module;
  private final a_2<SynchronizationDatabase> databaseProvider;

  public SynchronizationRepositoryFactory(SyncModule module, a_2<SynchronizationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static SynchronizationRepositoryFactory create(SyncModule module, a_2<SynchronizationDatabase> databaseProvider) {
    return new SynchronizationRepositoryFactory(module, databaseProvider);
  }

  /**
   * The repository comes from the module's provideSyncRepository, called with the given database,
   * and is passed through b_2.c.
   */
  public static SyncRepository provideSynchronizationRepository(SyncModule instance, SynchronizationDatabase database) {
    return b_2.c(instance.provideSyncRepository(database));
  }

  @Override
  public SyncRepository get() {
    // The database is fetched from its provider on every get().
    return provideSynchronizationRepository(this.module, this.databaseProvider.get());
  }
}
