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
import app.push.storage.SubscriptionRepository
import app.ssl.SignatureVerifier
import app.ssl.KeyStoreAccess
import app.ssl.SslConfig
import regmap.RegistrationDao
import push.SubscriptionManager2
import push.PushRepository
import push.NotificationStore
import push.NotificationDispatcher
import usecase.ExtractProvisionUseCase
import org.koin.core.module.Module
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * Applied to a Koin module as a function, so it plugs in wherever a module declaration lambda is
 * expected; the SSL context and trust manager come from the caller, not from the graph.
 */
class AppModule(
    private val sslContext: SSLContext,
    private val trustManager: X509TrustManager
) : (Module) -> Unit {

    override fun invoke(module: Module) {
        with(module) {
            // single definitions are created once and shared for the lifetime of the Koin
            // container.
            single<PushClient>(definition = PushClientProvider())

            single<PushRepository>(definition = SharedPreferencesStoreProvider())

            single<SubscriptionManager2>(definition = SubscriptionRepositoryProvider())

            single<NotificationStore>(definition = LocalSourceProvider())

            // factory definitions build a new instance on every lookup, so callers never share
            // these objects.
            factory<DistributorBroadcaster>(definition = UseCaseProvider())

            factory<Distributor>(definition = DistributorProvider())
            factory<GsonHolder>(definition = ScheduleUseCaseProvider())

            single<RemoteClientConfig>(definition = RemoteDataSourceProvider())

            single<SubscriberServiceManager>(definition = SubscriberServiceManagerProvider())

            single<SharedPreferences>(definition = PreferencesProvider())
            single<Database>(definition = DatabaseProvider())
            single<NotificationDao>(definition = RegistrationDaoProvider())

            single<SubscriptionDao>(definition = TopicDaoProvider())

            single<SubscriptionRepository>(definition = TokenDaoProvider())

            single<ApplicationDao>(definition = DeviceDaoProvider())

            single<RegistrationDao>(definition = DeviceIdProvider())

            single<ExtractProvisionUseCase>(definition = SerializerProvider())
            single<AdminRemoteServiceManager>(definition = ProvisionTypeProvider())

            single<NotificationDispatcher>(definition = EventSourceProvider())
            single<SignatureVerifier>(definition = HttpClientProvider())
            single<KeyStoreAccess>(definition = ApiClientProvider())
            // Built from the constructor's SSL context and trust manager, so every consumer shares
            // the pair the caller supplied.
            single<SslConfig>(definition = SslConfigProvider(sslContext, trustManager))
        }
    }
}
