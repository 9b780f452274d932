/*
 * Exposes RestModule.provideLoggingInterceptor as a Provider<HttpLoggingInterceptor>. It takes no
 * inputs, and each get() calls the module method again.
 */
package app.di3;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements javax.inject.Provider<HttpLoggingInterceptor> {
  private final RestModule module;

  public LoggingInterceptorFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return proxyProvideLoggingInterceptor(module);
  }

  public static LoggingInterceptorFactory create(RestModule module) {
    return new LoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(RestModule instance) {
    // A null interceptor raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor());
  }
}
