/*
 * Supplies a PushLifecycle for injection by passing a Context, the secrets object and a
 * KeyStoreWrapper to ConnectorModule's provideMessagingConnector. get() pulls the three values
 * from their providers on every call and routes them through the static provideSecretStore, which
 * rejects a null result.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.CyvanorSecrets;

import app.keystore.KeyStoreWrapper;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import push.sdk.PushLifecycle;

public final class SecretStoreFactory implements Provider<PushLifecycle> {
  private final ConnectorModule module;
  private final Provider<Context> contextProvider;
  private final Provider<CyvanorSecrets> secretsProvider;
  private final Provider<KeyStoreWrapper> cacheProvider;

  /**
   * Only stores the providers; none is invoked until get(), so creating the factory does not touch
   * the dependencies.
   */
  public SecretStoreFactory(ConnectorModule module, Provider<Context> contextProvider, Provider<CyvanorSecrets> secretsProvider, Provider<KeyStoreWrapper> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secretsProvider = secretsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static SecretStoreFactory create(ConnectorModule module, Provider<Context> contextProvider, Provider<CyvanorSecrets> secretsProvider, Provider<KeyStoreWrapper> cacheProvider) {
    return new SecretStoreFactory(module, contextProvider, secretsProvider, cacheProvider);
  }

  /**
   * The PushLifecycle comes from provideMessagingConnector, and the order context, secrets, cache
   * must match that method's parameters. The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static PushLifecycle provideSecretStore(ConnectorModule instance, Context context, CyvanorSecrets secrets, KeyStoreWrapper cache) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessagingConnector(context, secrets, cache));
  }

  @Override
  public PushLifecycle get() {
    // Arguments are evaluated left to right, so the context provider is queried first and the key
    // store wrapper provider last.
    return provideSecretStore(this.module, this.contextProvider.get(), this.secretsProvider.get(), this.cacheProvider.get());
  }
}
