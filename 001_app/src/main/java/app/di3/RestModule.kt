/*
 * Provides a HostSelector built on HttpClientFactory. It also provides the single
 * HttpLoggingInterceptor that NetworkModule passes into that factory, set to level NONE so
 * requests and responses are not logged.
 */
package app.di3

import app.network.HostSelector
import app.network.HttpClientFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.logging.HttpLoggingInterceptor

@Module
class RestModule {

    @Provides
    @Singleton
    fun provideHostSelector(okHttpClientProvider: HttpClientFactory): HostSelector {
        return HostSelector(okHttpClientProvider)
    }

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
    }
}
