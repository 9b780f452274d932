/*
 * Supplies a CrashlyticsManager to dependency injection by taking a Context and a
 * CyvanorUseCaseUtils from their providers and passing both to
 * ServiceModule.provideCrashlyticsManager. Both get() and the static proxyProvideNetworkClient end
 * in that one module call, so a change to the module method's parameters must be made in both
 * places.
 */
package app.di3;

import android.content.Context;

import app.settings3.CyvanorUseCaseUtils;
import crashlytics.CrashlyticsManager;

public final class NetworkClientFactory implements javax.inject.Provider<CrashlyticsManager> {
  private final ServiceModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the app.settings3 CyvanorUseCaseUtils, not the app.attrs one, and not an HTTP client.
   */
  private final javax.inject.Provider<CyvanorUseCaseUtils> httpClientProvider;

  public NetworkClientFactory(ServiceModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CyvanorUseCaseUtils> httpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public CrashlyticsManager get() {
    // Each call reads fresh values from both providers and runs the module method again; this
    // class keeps no result of its own.
    return proxyProvideNetworkClient(module, contextProvider.get(), httpClientProvider.get());
  }

  public static NetworkClientFactory create(ServiceModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CyvanorUseCaseUtils> httpClientProvider) {
    return new NetworkClientFactory(module, contextProvider, httpClientProvider);
  }

  public static CrashlyticsManager proxyProvideNetworkClient(ServiceModule instance,
      Context context, CyvanorUseCaseUtils httpClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // this method never hands back null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCrashlyticsManager(context, httpClient));
  }
}
