/*
 * Supplies a SyncViewModel for injection by asking SyncModule to build one from a SyncInteractor.
 * get() pulls the interactor from its provider on each call and hands it to the static
 * provideConfigProvider, which can also be called directly with objects the caller already holds.
 */
package app.di3;

import app.interactor.SyncInteractor;
import app.sync3.SyncViewModel;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ConfigProviderFactory implements Provider<SyncViewModel> {
  private final SyncModule module;
  private final Provider<SyncInteractor> syncInteractorProvider;

  public ConfigProviderFactory(SyncModule module, Provider<SyncInteractor> syncInteractorProvider2) {
    this.module = module;
    this.syncInteractorProvider = syncInteractorProvider2;
  }

  public static ConfigProviderFactory create(SyncModule module, Provider<SyncInteractor> syncInteractorProvider2) {
    return new ConfigProviderFactory(module, syncInteractorProvider2);
  }

  /**
   * The SyncViewModel comes from the module's provideSyncLogsManager, called with the interactor,
   * and is passed through Preconditions.checkNotNullFromProvides.
   */
  public static SyncViewModel provideConfigProvider(SyncModule instance, SyncInteractor syncInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncLogsManager(syncInteractor));
  }

  /**
   * Nothing is cached here: each call fetches the interactor again and calls the module again.
   */
  @Override
  public SyncViewModel get() {
    return provideConfigProvider(this.module, this.syncInteractorProvider.get());
  }
}
