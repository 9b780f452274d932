package app.di

import android.content.SharedPreferences
import com.cyvanor.sdk.push.internal.impl.SubscriberServiceManager
import com.cyvanor.sdk.push.internal.repository.local.Database
import distributor.DistributorBroadcaster
import push.sdk.PushClient
import remote.AdminRemoteServiceManager
import remote.RemoteClientConfig
import symevik.Distributor
import symevik.GsonHolder
import app.push.storage.ApplicationDao
import app.push.storage.NotificationDao
import app.push.storage.SubscriptionDao
import app.push.storage.TopicDao
import app.ssl.SignatureVerifier
import app.ssl.KeyStoreAccess
import app.ssl.SslConfig
import androidx.work.WorkManager
import push.SubscriptionManager2
import push.PushRepository
import push.NotificationStore
import push.NotificationDispatcher
import com.google.gson.Gson
import org.koin.core.module.Module
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * Applied to a Koin module as a function, so it plugs in wherever a module declaration lambda is
 * expected; the SSL context and trust manager come from the caller, not from the graph.
 */
class AppModule(
    private val sslContext: SSLContext?,
    private val trustManager: X509TrustManager?
) : (Module) -> Unit {

    override fun invoke(module: Module) {
        with(module) {
            // single definitions are created once and shared for the lifetime of the Koin
            // container.
            single<PushClient> { SubscriptionRepositoryProvider(this, it) as PushClient }

            single<PushRepository> { SharedPreferencesStoreProvider(this, it) as PushRepository }

            single<SubscriptionManager2> { SubscriberServiceProvider(this, it) as SubscriptionManager2 }

            single<NotificationStore> { LocalSourceProvider(this, it) as NotificationStore }

            // factory definitions build a new instance on every lookup, so callers never share
            // these objects.
            factory<DistributorBroadcaster> { NotificationHelperProvider(this, it) as DistributorBroadcaster }

            factory<Distributor> { UseCaseProvider(this, it) as Distributor }
            factory<GsonHolder> { ScheduleUseCaseProvider(this, it) as GsonHolder }

            single<RemoteClientConfig> { RemoteDataSourceProvider(this, it) as RemoteClientConfig }

            single<SubscriberServiceManager> { SubscriberServiceManagerProvider(this, it) as SubscriberServiceManager }

            single<SharedPreferences> { PreferencesProvider(this, it) as SharedPreferences }
            single<Database> { DatabaseProvider(this, it) as Database }
            single<NotificationDao> { RegistrationDaoProvider(this, it) as NotificationDao }

            single<SubscriptionDao> { TopicDaoProvider(this, it) as SubscriptionDao }

            single<TopicDao> { TokenDaoProvider(this, it) as TopicDao }

            single<ApplicationDao> { DeviceDaoProvider(this, it) as ApplicationDao }

            single<WorkManager> { DeviceIdProvider(this, it) as WorkManager }

            single<Gson> { SerializerProvider(this, it) as Gson }
            single<AdminRemoteServiceManager> { RegistrationRepositoryProvider(this, it) as AdminRemoteServiceManager }

            single<NotificationDispatcher> { EventSourceProvider(this, it) as NotificationDispatcher }
            single<SignatureVerifier> { ApiClientProvider(this, it) as SignatureVerifier }
            single<KeyStoreAccess> { HttpClientProvider(this, it) as KeyStoreAccess }
            // Built from the constructor's SSL context and trust manager, so every consumer shares
            // the pair the caller supplied.
            single<SslConfig> { SslHttpClientProvider(sslContext, trustManager)(this, it) as SslConfig }
        }
    }
}
