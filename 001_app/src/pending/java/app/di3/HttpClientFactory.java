package app.di3;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.api.ApiClient;
import app.fms.UrlRewriteInterceptor;
import app.keystore.KeyStoreWrapper;
import app.settings3.SettingsApi;
import fd.a_2;
import hb.b_2;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies an ApiClient built by module.provideApiClient, with each dependency taken from its own
 * a_2 provider.
 */
public final class HttpClientFactory implements a_2<ApiClient> {
  private final NetworkModule module;
  private final a_2<HttpLoggingInterceptor> loggingInterceptorProvider;
  private final a_2<UrlRewriteInterceptor> apiProvider;
  private final a_2<SSLContext> sslContextProvider;
  private final a_2<TrustManager> trustManagerProvider;
  private final a_2<KeyStoreWrapper> cacheProvider;
  private final a_2<SettingsApi> preferencesProvider;

  public HttpClientFactory(NetworkModule module, a_2<HttpLoggingInterceptor> loggingInterceptorProvider, a_2<UrlRewriteInterceptor> apiProvider, a_2<SSLContext> sslContextProvider, a_2<TrustManager> trustManagerProvider, a_2<KeyStoreWrapper> cacheProvider, a_2<SettingsApi> preferencesProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.apiProvider = apiProvider;
    this.sslContextProvider = sslContextProvider;
    this.trustManagerProvider = trustManagerProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static HttpClientFactory create(NetworkModule module, a_2<HttpLoggingInterceptor> loggingInterceptorProvider, a_2<UrlRewriteInterceptor> apiProvider, a_2<SSLContext> sslContextProvider, a_2<TrustManager> trustManagerProvider, a_2<KeyStoreWrapper> cacheProvider, a_2<SettingsApi> preferencesProvider) {
    return new HttpClientFactory(module, loggingInterceptorProvider, apiProvider, sslContextProvider, trustManagerProvider, cacheProvider, preferencesProvider);
  }

  /**
   * Arguments are passed in the exact order of provideApiClient's parameters, and the result goes
   * through b_2.c before it is returned.
   */
  public static ApiClient provideHttpClient(NetworkModule instance, HttpLoggingInterceptor loggingInterceptor, UrlRewriteInterceptor api, SSLContext sslContext, TrustManager trustManager, KeyStoreWrapper cache, SettingsApi preferences) {
    return b_2.c(instance.provideApiClient(loggingInterceptor, api, sslContext, trustManager, cache, preferences));
  }

  @Override
  public ApiClient get() {
    // Every get() call fetches all six dependencies again and calls the module again. No instance
    // is kept in this class.
    return provideHttpClient(this.module, this.loggingInterceptorProvider.get(), this.apiProvider.get(), this.sslContextProvider.get(), this.trustManagerProvider.get(), this.cacheProvider.get(), this.preferencesProvider.get());
  }
}
