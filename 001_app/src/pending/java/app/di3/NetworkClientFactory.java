package app.di3;

import android.content.Context;

import app.settings3.SettingsStore;
import crash.CrashlyticsManager;

/**
 * Produces a CrashlyticsManager through provideCrashlyticsManager. The class name does not
 * describe the returned type.
 */
public final class NetworkClientFactory implements fd.a_2<CrashlyticsManager> {
  private final ServiceModule module;

  private final fd.a_2<Context> contextProvider;

  /**
   * Supplies the app.settings3 SettingsStore, not the app.attrs one, and not an HTTP client.
   */
  private final fd.a_2<SettingsStore> httpClientProvider;

  public NetworkClientFactory(ServiceModule module, fd.a_2<Context> contextProvider,
      fd.a_2<SettingsStore> httpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public CrashlyticsManager get() {
    return proxyProvideNetworkClient(module, contextProvider.get(), httpClientProvider.get());
  }

  public static NetworkClientFactory create(ServiceModule module,
      fd.a_2<Context> contextProvider, fd.a_2<SettingsStore> httpClientProvider) {
    return new NetworkClientFactory(module, contextProvider, httpClientProvider);
  }

  /**
   * Static entry point that takes ready instances.
   */
  public static CrashlyticsManager proxyProvideNetworkClient(ServiceModule instance,
      Context context, SettingsStore httpClient) {
    return hb.b_2.c(instance.provideCrashlyticsManager(context, httpClient));
  }
}
