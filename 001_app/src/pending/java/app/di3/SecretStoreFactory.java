package app.di3;

import android.content.Context;

import com.cyvanor.fms.CyvanorSecrets;

import app.keystore.KeyStoreWrapper;
import fd.a_2;
import hb.b_2;
import push.sdk.PushLifecycle;

public final class SecretStoreFactory implements a_2<PushLifecycle> {
  private final ConnectorModule module;
  private final a_2<Context> contextProvider;
  private final a_2<CyvanorSecrets> secretsProvider;
  private final a_2<KeyStoreWrapper> cacheProvider;

  public SecretStoreFactory(ConnectorModule module, a_2<Context> contextProvider, a_2<CyvanorSecrets> secretsProvider, a_2<KeyStoreWrapper> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secretsProvider = secretsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static SecretStoreFactory create(ConnectorModule module, a_2<Context> contextProvider, a_2<CyvanorSecrets> secretsProvider, a_2<KeyStoreWrapper> cacheProvider) {
    return new SecretStoreFactory(module, contextProvider, secretsProvider, cacheProvider);
  }

  /**
   * The PushLifecycle comes from provideMessagingConnector, and the order context, secrets, cache
   * must match that method's parameters. The result goes through b_2.c.
   */
  public static PushLifecycle provideSecretStore(ConnectorModule instance, Context context, CyvanorSecrets secrets, KeyStoreWrapper cache) {
    return b_2.c(instance.provideMessagingConnector(context, secrets, cache));
  }

  @Override
  public PushLifecycle get() {
    // All three dependencies are fetched again on every call.
    return provideSecretStore(this.module, this.contextProvider.get(), this.secretsProvider.get(), this.cacheProvider.get());
  }
}
