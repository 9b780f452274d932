package app.di3;

import android.content.Context;

import app.push.PushRegistrar;
import app.settings3.SettingsStore;
import push.sdk.PushClient;
import push.sdk.PushLifecycle;

/**
 * Builds a PushRegistrar through ConnectorModule.providePushManager. Nothing is cached here, so
 * every get() call runs the module method again.
 */
public final class SessionFactory implements fd.a_2<PushRegistrar> {
  private final ConnectorModule module;

  private final fd.a_2<Context> contextProvider;

  /**
   * Supplies the SettingsStore argument, not an HTTP client.
   */
  private final fd.a_2<SettingsStore> httpClientProvider;

  private final fd.a_2<PushClient> clientConfigProvider;

  private final fd.a_2<PushLifecycle> clientSecretProvider;

  public SessionFactory(ConnectorModule module, fd.a_2<Context> contextProvider,
      fd.a_2<SettingsStore> httpClientProvider, fd.a_2<PushClient> clientConfigProvider,
      fd.a_2<PushLifecycle> clientSecretProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.clientSecretProvider = clientSecretProvider;
  }

  @Override
  public PushRegistrar get() {
    // Java queries the providers left to right, in the module method's parameter order.
    return proxyProvideSession(module, contextProvider.get(), httpClientProvider.get(), clientConfigProvider.get(), clientSecretProvider.get());
  }

  public static SessionFactory create(ConnectorModule module,
      fd.a_2<Context> contextProvider, fd.a_2<SettingsStore> httpClientProvider,
      fd.a_2<PushClient> clientConfigProvider, fd.a_2<PushLifecycle> clientSecretProvider) {
    return new SessionFactory(module, contextProvider, httpClientProvider, clientConfigProvider, clientSecretProvider);
  }

  /**
   * Takes ready-made instances, so a caller that already holds them can skip the providers.
   */
  public static PushRegistrar proxyProvideSession(ConnectorModule instance, Context context,
      SettingsStore httpClient, PushClient clientConfig, PushLifecycle clientSecret) {
    return hb.b_2.c(instance.providePushManager(context, httpClient, clientConfig, clientSecret));
  }
}
