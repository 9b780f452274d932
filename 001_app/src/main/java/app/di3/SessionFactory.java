/*
 * Supplies a PushRegistrar by collecting a Context, a CyvanorUseCaseUtils, a PushClient and a
 * PushLifecycle from four providers and handing them, in that order, to
 * ConnectorModule.provideCyvanorPushManager. Both get() and the static proxyProvideSession route
 * through that single module call, and create only wraps the constructor, so the argument order
 * must match the module method's parameters.
 */
package app.di3;

import android.content.Context;

import app.push.PushRegistrar;
import app.settings3.CyvanorUseCaseUtils;
import push.sdk.PushClient;
import push.sdk.PushLifecycle;

public final class SessionFactory implements javax.inject.Provider<PushRegistrar> {
  private final ConnectorModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the CyvanorUseCaseUtils argument, not an HTTP client.
   */
  private final javax.inject.Provider<CyvanorUseCaseUtils> httpClientProvider;

  /**
   * Yields the PushClient passed as the third module argument.
   */
  private final javax.inject.Provider<PushClient> clientConfigProvider;

  /**
   * Yields the PushLifecycle passed as the fourth module argument, not a secret value.
   */
  private final javax.inject.Provider<PushLifecycle> clientSecretProvider;

  public SessionFactory(ConnectorModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CyvanorUseCaseUtils> httpClientProvider, javax.inject.Provider<PushClient> clientConfigProvider,
      javax.inject.Provider<PushLifecycle> clientSecretProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.clientSecretProvider = clientSecretProvider;
  }

  @Override
  public PushRegistrar get() {
    // All four providers are read on every call and nothing is stored here, so each call runs the
    // module method again.
    return proxyProvideSession(module, contextProvider.get(), httpClientProvider.get(), clientConfigProvider.get(), clientSecretProvider.get());
  }

  public static SessionFactory create(ConnectorModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CyvanorUseCaseUtils> httpClientProvider,
      javax.inject.Provider<PushClient> clientConfigProvider, javax.inject.Provider<PushLifecycle> clientSecretProvider) {
    return new SessionFactory(module, contextProvider, httpClientProvider, clientConfigProvider, clientSecretProvider);
  }

  public static PushRegistrar proxyProvideSession(ConnectorModule instance, Context context,
      CyvanorUseCaseUtils httpClient, PushClient clientConfig, PushLifecycle clientSecret) {
    // A null from provideCyvanorPushManager makes checkNotNullFromProvides throw a
    // NullPointerException instead of returning null to the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCyvanorPushManager(context, httpClient, clientConfig, clientSecret));
  }
}
