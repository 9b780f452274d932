/*
 * Supplies a PushClient for dependency injection. It resolves a Context, a CyvanorSecrets, a
 * CyvanorUseCaseUtils and a KeyStoreWrapper from four providers and hands them to
 * ConnectorModule.provideDistributorConnector. The constructor and the static create only store
 * the module and the providers, so nothing is resolved until get runs. The static
 * provideCredentialStore makes the same module call for callers that already hold the four values.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.CyvanorSecrets;

import app.keystore.KeyStoreWrapper;
import app.settings3.CyvanorUseCaseUtils;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import push.sdk.PushClient;

public final class CredentialStoreFactory implements Provider<PushClient> {
  /**
   * The module whose provideDistributorConnector builds the client; it is held for the factory's
   * lifetime and used again on every get.
   */
  private final ConnectorModule module;
  private final Provider<Context> contextProvider;
  private final Provider<CyvanorSecrets> secretsProvider;
  /**
   * This field holds a CyvanorUseCaseUtils, not a SettingsApi, despite its name.
   */
  private final Provider<CyvanorUseCaseUtils> preferencesProvider;
  private final Provider<KeyStoreWrapper> cacheProvider;

  public CredentialStoreFactory(ConnectorModule module, Provider<Context> contextProvider, Provider<CyvanorSecrets> secretsProvider, Provider<CyvanorUseCaseUtils> preferencesProvider, Provider<KeyStoreWrapper> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secretsProvider = secretsProvider;
    this.preferencesProvider = preferencesProvider;
    this.cacheProvider = cacheProvider;
  }

  public static CredentialStoreFactory create(ConnectorModule module, Provider<Context> contextProvider, Provider<CyvanorSecrets> secretsProvider, Provider<CyvanorUseCaseUtils> preferencesProvider, Provider<KeyStoreWrapper> cacheProvider) {
    return new CredentialStoreFactory(module, contextProvider, secretsProvider, preferencesProvider, cacheProvider);
  }

  /**
   * The PushClient comes from provideDistributorConnector, with arguments in the order context,
   * secrets, preferences, cache. That order must match the module method. The result goes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static PushClient provideCredentialStore(ConnectorModule instance, Context context, CyvanorSecrets secrets, CyvanorUseCaseUtils preferences, KeyStoreWrapper cache) {
    return Preconditions.checkNotNullFromProvides(instance.provideDistributorConnector(context, secrets, preferences, cache));
  }

  @Override
  public PushClient get() {
    // Each call resolves all four providers afresh, left to right as Java evaluates arguments, and
    // calls the module again. Nothing is cached here, so whether callers share one PushClient
    // depends on the providers and the module.
    return provideCredentialStore(this.module, this.contextProvider.get(), this.secretsProvider.get(), this.preferencesProvider.get(), this.cacheProvider.get());
  }
}
