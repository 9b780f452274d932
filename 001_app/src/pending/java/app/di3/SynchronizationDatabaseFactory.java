package app.di3;

import android.content.Context;

import com.cyvanor.fms.repository.database.SynchronizationDatabase;

/**
 * Builds the SynchronizationDatabase through DataModule.provideSyncDatabase. Nothing here caches
 * it, so every get() calls the module method again.
 */
public final class SynchronizationDatabaseFactory implements fd.a_2<SynchronizationDatabase> {
  private final DataModule module;

  private final fd.a_2<Context> contextProvider;

  public SynchronizationDatabaseFactory(DataModule module, fd.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SynchronizationDatabase get() {
    return proxyProvideSynchronizationDatabase(module, contextProvider.get());
  }

  public static SynchronizationDatabaseFactory create(DataModule module,
      fd.a_2<Context> contextProvider) {
    return new SynchronizationDatabaseFactory(module, contextProvider);
  }

  /**
   * Static entry point that takes the Context directly.
   */
  public static SynchronizationDatabase proxyProvideSynchronizationDatabase(DataModule instance,
      Context context) {
    return hb.b_2.c(instance.provideSyncDatabase(context));
  }
}
