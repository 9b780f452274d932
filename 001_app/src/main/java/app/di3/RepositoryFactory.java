/*
 * Supplies a HostSelector by passing an HttpClientFactory to RestModule.provideHostSelector. The
 * HttpClientFactory is requested again on each get(), and this class keeps no result.
 */
package app.di3;

import app.network.HostSelector;
import app.network.HttpClientFactory;

public final class RepositoryFactory implements javax.inject.Provider<HostSelector> {
  private final RestModule module;

  /**
   * Source of the HttpClientFactory, which the proxy method calls dataSource.
   */
  private final javax.inject.Provider<HttpClientFactory> dataSourceProvider;

  public RepositoryFactory(RestModule module, javax.inject.Provider<HttpClientFactory> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public HostSelector get() {
    return proxyProvideRepository(module, dataSourceProvider.get());
  }

  public static RepositoryFactory create(RestModule module,
      javax.inject.Provider<HttpClientFactory> dataSourceProvider) {
    return new RepositoryFactory(module, dataSourceProvider);
  }

  public static HostSelector proxyProvideRepository(RestModule instance,
      HttpClientFactory dataSource) {
    // A null selector raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHostSelector(dataSource));
  }
}
