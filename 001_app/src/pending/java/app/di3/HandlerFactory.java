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
import app.settings3.SettingsStore;
import app.sync3.AgentRepository;
import app.sync3.SyncViewModel;
import fd.a_2;
import hb.b_2;

/**
 * Several field names here do not follow their types, for example storeProvider holds AgentConfig
 * and secretsProvider holds TimeSync. Go by the types, not the names.
 */
public final class HandlerFactory implements a_2<AgentRepository> {
  private final SyncModule module;
  private final a_2<Context> contextProvider;
  private final a_2<AgentConfig> storeProvider;
  private final a_2<SyncInteractor> configProvider;
  private final a_2<SyncViewModel> handlerProvider;
  private final a_2<DownloadCleaner> whitelistProvider;
  private final a_2<TimeSync> secretsProvider;
  private final a_2<AttributeStore> settingsProvider;
  private final a_2<KeyStoreWrapper> cacheProvider;
  private final a_2<PushRegistrar> lockProvider;
  private final a_2<SettingsApi> preferencesProvider;
  private final a_2<SettingsStore> credentialsProvider;

  public HandlerFactory(SyncModule module, a_2<Context> contextProvider, a_2<AgentConfig> storeProvider, a_2<SyncInteractor> configProvider, a_2<SyncViewModel> handlerProvider, a_2<DownloadCleaner> whitelistProvider, a_2<TimeSync> secretsProvider, a_2<AttributeStore> settingsProvider, a_2<KeyStoreWrapper> cacheProvider, a_2<PushRegistrar> lockProvider, a_2<SettingsApi> preferencesProvider, a_2<SettingsStore> credentialsProvider) {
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

  public static HandlerFactory create(SyncModule module, a_2<Context> contextProvider, a_2<AgentConfig> storeProvider, a_2<SyncInteractor> configProvider, a_2<SyncViewModel> handlerProvider, a_2<DownloadCleaner> whitelistProvider, a_2<TimeSync> secretsProvider, a_2<AttributeStore> settingsProvider, a_2<KeyStoreWrapper> cacheProvider, a_2<PushRegistrar> lockProvider, a_2<SettingsApi> preferencesProvider, a_2<SettingsStore> credentialsProvider) {
    return new HandlerFactory(module, contextProvider, storeProvider, configProvider, handlerProvider, whitelistProvider, secretsProvider, settingsProvider, cacheProvider, lockProvider, preferencesProvider, credentialsProvider);
  }

  /**
   * The eleven dependencies must reach provideSyncManager in this exact order. The constructor,
   * create and get() all keep the same sequence, so a dependency added to one must be added at the
   * same position in all four.
   */
  public static AgentRepository provideHandler(SyncModule instance, Context context, AgentConfig store, SyncInteractor config, SyncViewModel handler, DownloadCleaner whitelist, TimeSync secrets, AttributeStore settings, KeyStoreWrapper cache, PushRegistrar lock, SettingsApi preferences, SettingsStore credentialStore) {
    return b_2.c(instance.provideSyncManager(context, store, config, handler, whitelist, secrets, settings, cache, lock, preferences, credentialStore));
  }

  @Override
  public AgentRepository get() {
    // Every get() fetches all eleven dependencies afresh and calls the module again. Nothing is
    // cached in this class.
    return provideHandler(this.module, this.contextProvider.get(), this.storeProvider.get(), this.configProvider.get(), this.handlerProvider.get(), this.whitelistProvider.get(), this.secretsProvider.get(), this.settingsProvider.get(), this.cacheProvider.get(), this.lockProvider.get(), this.preferencesProvider.get(), this.credentialsProvider.get());
  }
}
