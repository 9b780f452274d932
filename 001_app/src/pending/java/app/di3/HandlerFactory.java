/*
 * Supplies an AgentRepository for dependency injection. It resolves eleven dependencies from
 * providers and passes them, with the SyncModule, to provideSyncManager. The constructor and
 * create only store the module and the providers, so nothing is resolved until get runs. get
 * delegates to the static provideHandler, which callers already holding the eleven values can call
 * directly. provideHandler passes the module's result through
 * Preconditions.checkNotNullFromProvides, which throws NullPointerException if that result is
 * null.
 */
package app.di3;

import android.content.Context;

import app.attrs.AttributeStore;
import app.cleanup.DownloadCleaner;
import app.clock.TimeSync;
import app.fms.AgentConfig;
import app.interactor.SyncInteractor;
import app.keystore.KeyStoreWrapper;
import app.push.PushRegistrar;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import app.sync3.AgentRepository;
import app.sync3.SyncViewModel;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Provider<AgentRepository> {
  private final SyncModule module;
  private final Provider<Context> contextProvider;
  /**
   * Go by each field's declared type, not its name, when rewiring: storeProvider yields an
   * AgentConfig, configProvider a SyncInteractor, handlerProvider a SyncViewModel,
   * whitelistProvider a DownloadCleaner and secretsProvider a TimeSync.
   */
  private final Provider<AgentConfig> storeProvider;
  private final Provider<SyncInteractor> configProvider;
  private final Provider<SyncViewModel> handlerProvider;
  private final Provider<DownloadCleaner> whitelistProvider;
  private final Provider<TimeSync> secretsProvider;
  /**
   * Here too the type decides what is supplied: settingsProvider yields an AttributeStore,
   * lockProvider a PushRegistrar and credentialsProvider a CyvanorUseCaseUtils.
   */
  private final Provider<AttributeStore> settingsProvider;
  private final Provider<KeyStoreWrapper> cacheProvider;
  private final Provider<PushRegistrar> lockProvider;
  private final Provider<SettingsApi> preferencesProvider;
  private final Provider<CyvanorUseCaseUtils> credentialsProvider;

  public HandlerFactory(SyncModule module, Provider<Context> contextProvider, Provider<AgentConfig> storeProvider, Provider<SyncInteractor> configProvider, Provider<SyncViewModel> handlerProvider, Provider<DownloadCleaner> whitelistProvider, Provider<TimeSync> secretsProvider, Provider<AttributeStore> settingsProvider, Provider<KeyStoreWrapper> cacheProvider, Provider<PushRegistrar> lockProvider, Provider<SettingsApi> preferencesProvider, Provider<CyvanorUseCaseUtils> credentialsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
    this.handlerProvider = handlerProvider;
    this.whitelistProvider = whitelistProvider;
    this.secretsProvider = secretsProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
    this.lockProvider = lockProvider;
    this.preferencesProvider = preferencesProvider;
    this.credentialsProvider = credentialsProvider;
  }

  public static HandlerFactory create(SyncModule module, Provider<Context> contextProvider, Provider<AgentConfig> storeProvider, Provider<SyncInteractor> configProvider, Provider<SyncViewModel> handlerProvider, Provider<DownloadCleaner> whitelistProvider, Provider<TimeSync> secretsProvider, Provider<AttributeStore> settingsProvider, Provider<KeyStoreWrapper> cacheProvider, Provider<PushRegistrar> lockProvider, Provider<SettingsApi> preferencesProvider, Provider<CyvanorUseCaseUtils> credentialsProvider) {
    return new HandlerFactory(module, contextProvider, storeProvider, configProvider, handlerProvider, whitelistProvider, secretsProvider, settingsProvider, cacheProvider, lockProvider, preferencesProvider, credentialsProvider);
  }

  /**
   * The eleven values are forwarded to provideSyncManager in the order they arrive, from context
   * through credentialStore. The parameter named credentialStore takes a CyvanorUseCaseUtils, and
   * get fills it from credentialsProvider.
   */
  public static AgentRepository provideHandler(SyncModule instance, Context context, AgentConfig store, SyncInteractor config, SyncViewModel handler, DownloadCleaner whitelist, TimeSync secrets, AttributeStore settings, KeyStoreWrapper cache, PushRegistrar lock, SettingsApi preferences, CyvanorUseCaseUtils credentialStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncManager(context, store, config, handler, whitelist, secrets, settings, cache, lock, preferences, credentialStore));
  }

  @Override
  public AgentRepository get() {
    // Every call resolves all eleven providers in argument order, from contextProvider to
    // credentialsProvider, and invokes the module again. No result is cached here, so repeated get
    // calls can yield separate repositories unless the providers or the module reuse one.
    return provideHandler(this.module, this.contextProvider.get(), this.storeProvider.get(), this.configProvider.get(), this.handlerProvider.get(), this.whitelistProvider.get(), this.secretsProvider.get(), this.settingsProvider.get(), this.cacheProvider.get(), this.lockProvider.get(), this.preferencesProvider.get(), this.credentialsProvider.get());
  }
}
