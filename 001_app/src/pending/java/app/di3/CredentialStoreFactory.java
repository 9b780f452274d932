package app.di3;

import android.content.Context;

import com.cyvanor.fms.CyvanorSecrets;

import app.keystore.KeyStoreWrapper;
import app.settings3.SettingsStore;
import fd.a_2;
import hb.b_2;
import push.sdk.PushClient;

public final class CredentialStoreFactory implements a_2<PushClient> {
  private final ConnectorModule module;
  private final a_2<Context> contextProvider;
  private final a_2<CyvanorSecrets> secretsProvider;
  /**
   * This field holds a SettingsStore, not a SettingsApi, despite its name.
   */
  private final a_2<SettingsStore> preferencesProvider;
  private final a_2<KeyStoreWrapper> cacheProvider;

  public CredentialStoreFactory(ConnectorModule module, a_2<Context> contextProvider, a_2<CyvanorSecrets> secretsProvider, a_2<SettingsStore> preferencesProvider, a_2<KeyStoreWrapper> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secretsProvider = secretsProvider;
    this.preferencesProvider = preferencesProvider;
    this.cacheProvider = cacheProvider;
  }

  public static CredentialStoreFactory create(ConnectorModule module, a_2<Context> contextProvider, a_2<CyvanorSecrets> secretsProvider, a_2<SettingsStore> preferencesProvider, a_2<KeyStoreWrapper> cacheProvider) {
    return new CredentialStoreFactory(module, contextProvider, secretsProvider, preferencesProvider, cacheProvider);
  }

  /**
   * The PushClient comes from provideDistributorConnector, with arguments in the order context,
   * secrets, preferences, cache. That order must match the module method. The result goes through
   * b_2.c.
   */
  public static PushClient provideCredentialStore(ConnectorModule instance, Context context, CyvanorSecrets secrets, SettingsStore preferences, KeyStoreWrapper cache) {
    return b_2.c(instance.provideDistributorConnector(context, secrets, preferences, cache));
  }

  @Override
  public PushClient get() {
    // The four dependencies are fetched again on every get().
    return provideCredentialStore(this.module, this.contextProvider.get(), this.secretsProvider.get(), this.preferencesProvider.get(), this.cacheProvider.get());
  }
}
