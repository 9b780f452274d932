/*
 * Supplies an ApiClient for injection by gathering an OkHttp logging interceptor, a
 * UrlRewriteInterceptor, an SSLContext, a TrustManager, a KeyStoreWrapper and a SettingsApi and
 * passing them to NetworkModule's provideApiClient. The SSLContext and TrustManager types match
 * what SslContextFactory and TrustManagerFactory2 supply. When the providers are wired to those
 * factories, one ApiClient request asks for a TrustManager both directly and through the
 * SSLContext.
 */
package app.di3;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.api.ApiClient;
import app.fms.UrlRewriteInterceptor;
import app.keystore.KeyStoreWrapper;
import app.settings3.SettingsApi;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientFactory implements Provider<ApiClient> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  /**
   * apiProvider supplies the UrlRewriteInterceptor, which is passed as the second argument.
   */
  private final Provider<UrlRewriteInterceptor> apiProvider;
  private final Provider<SSLContext> sslContextProvider;
  private final Provider<TrustManager> trustManagerProvider;
  private final Provider<KeyStoreWrapper> cacheProvider;
  private final Provider<SettingsApi> preferencesProvider;

  /**
   * Stores the module and the six providers without resolving any of them.
   */
  public HttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<UrlRewriteInterceptor> apiProvider, Provider<SSLContext> sslContextProvider, Provider<TrustManager> trustManagerProvider, Provider<KeyStoreWrapper> cacheProvider, Provider<SettingsApi> preferencesProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.apiProvider = apiProvider;
    this.sslContextProvider = sslContextProvider;
    this.trustManagerProvider = trustManagerProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static HttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<UrlRewriteInterceptor> apiProvider, Provider<SSLContext> sslContextProvider, Provider<TrustManager> trustManagerProvider, Provider<KeyStoreWrapper> cacheProvider, Provider<SettingsApi> preferencesProvider) {
    return new HttpClientFactory(module, loggingInterceptorProvider, apiProvider, sslContextProvider, trustManagerProvider, cacheProvider, preferencesProvider);
  }

  /**
   * Arguments are passed in the exact order of provideApiClient's parameters, and the result goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ApiClient provideHttpClient(NetworkModule instance, HttpLoggingInterceptor loggingInterceptor, UrlRewriteInterceptor api, SSLContext sslContext, TrustManager trustManager, KeyStoreWrapper cache, SettingsApi preferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(loggingInterceptor, api, sslContext, trustManager, cache, preferences));
  }

  @Override
  public ApiClient get() {
    // Providers are queried left to right, the logging interceptor first and the SettingsApi last,
    // and nothing is cached between calls.
    return provideHttpClient(this.module, this.loggingInterceptorProvider.get(), this.apiProvider.get(), this.sslContextProvider.get(), this.trustManagerProvider.get(), this.cacheProvider.get(), this.preferencesProvider.get());
  }
}
