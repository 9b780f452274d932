package app.di3;

import app.interactor.SyncInteractor;
import app.sync3.SyncViewModel;
import fd.a_2;
import hb.b_2;

public final class ConfigProviderFactory implements a_2<SyncViewModel> {
  private final SyncModule module;
  private final a_2<SyncInteractor> syncInteractorProvider;

  public ConfigProviderFactory(SyncModule module, a_2<SyncInteractor> syncInteractorProvider2) {
    this.module = module;
    this.syncInteractorProvider = syncInteractorProvider2;
  }

  public static ConfigProviderFactory create(SyncModule module, a_2<SyncInteractor> syncInteractorProvider2) {
    return new ConfigProviderFactory(module, syncInteractorProvider2);
  }

  /**
   * The SyncViewModel comes from the module's provideSyncLogsManager, called with the interactor,
   * and is passed through b_2.c.
   */
  public static SyncViewModel provideConfigProvider(SyncModule instance, SyncInteractor syncInteractor) {
    return b_2.c(instance.provideSyncLogsManager(syncInteractor));
  }

  @Override
  public SyncViewModel get() {
    // The interactor is fetched from its provider on every get().
    return provideConfigProvider(this.module, this.syncInteractorProvider.get());
  }
}
