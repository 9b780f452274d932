package app.sync3

import android.app.Application
import android.content.Context
import android.content.pm.Signature
import android.content.pm.SigningInfo
import androidx.lifecycle.LiveData
import androidx.room.Room
import app.attrs.SettingsStore
import app.cleanup.DownloadCleaner
import app.clock.TimeSync
import app.component.AppComponent
import app.fms.UrlRewriteInterceptor
import app.interactor.SyncInteractor
import app.keystore.KeyStoreWrapper
import app.network.BackendApi
import app.network.HostSelector
import app.network.HttpClientFactory
import app.push.PushRegistrar
import app.settings2.DashboardSettings
import app.sync.SyncDataProvider
import app.sync.repository.SyncLogRepository
import app.sync4.SyncLogEntity
import app.sync4.SyncLogWithSteps
import app.sync4.SyncStepEntity
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb
import com.cyvanor.fms.repository.database.SynchronizationDatabase
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import dagger.Lazy
import device.settings.FmsDeviceManager
import device.settings.SystemSettingsManager
import download.DownloadDataStoreImpl
import download.repository.DownloadRepositoryImpl
import fmsserver.FmsServerStandIn
import installer.InstallerSelector
import installer.LegacyInstaller
import installer.SessionInstaller
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.logging.HttpLoggingInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers
import push.sdk.PushClient
import push.sdk.PushLifecycle
import standin.keystore.AndroidKeyStoreStandIn
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.security.KeyStore
import javax.inject.Inject
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The sync graph of the agent built by hand for tests (the Dagger component is another issue):
 * the real repositories, REST client, key store wrapper (on the key store stand-in), clock, cleaner
 * and Room databases (in memory), pointed at the management-server stand-in through the "server"
 * setting. AgentApplication.appComponent becomes a component that fills each target's @Inject
 * fields by type from this graph. Two parts of other areas are replaced: the device property
 * collection (device use cases) gives fixed maps and keeps the sync log in the real
 * SyncLogRepository, and the push client only records connect/disconnect.
 */
class SyncTestGraph(val server: FmsServerStandIn) {

    val context: Application = RuntimeEnvironment.getApplication()

    val syncDatabase: SynchronizationDatabase =
        Room.inMemoryDatabaseBuilder(context, SynchronizationDatabase::class.java).allowMainThreadQueries().build()
    val downloadDatabase: RoomDownloadDb =
        Room.inMemoryDatabaseBuilder(context, RoomDownloadDb::class.java).allowMainThreadQueries().build()

    val settingsApi = SystemSettingsManager(
        context,
        InstallerSelector(context, Lazy { LegacyInstaller(context) }, Lazy { SessionInstaller(context) })
    )
    val deviceManager = FmsDeviceManager(context, settingsApi)
    val attrs = SettingsStore(context)
    val keyStore: KeyStoreWrapper
    val api: BackendApi
    val downloadDataStore = DownloadDataStoreImpl(downloadDatabase)
    val downloadRepository = DownloadRepositoryImpl(downloadDatabase)
    val logRepository = SyncLogRepository(syncDatabase)
    val interactor = FixedPropertiesInteractor(logRepository)
    val logs = SyncViewModel(interactor)
    val customIds = SyncDataProvider(context, attrs)
    val push = RecordingPushClient()
    val timeSync: TimeSync

    private val registry = ArrayList<Any>()

    init {
        AndroidKeyStoreStandIn.install()
        // The dashboard provider answers the agent itself, as on a device.
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage(context.packageName)
        // An installed agent has a signing certificate (Robolectric's package has none).
        val signingInfo = SigningInfo()
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(Signature("30820102")))
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signingInfo = signingInfo
        attrs.server.set(server.baseUrl())
        keyStore = KeyStoreWrapper()
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers[0]
        api = BackendApi(
            HostSelector(
                HttpClientFactory(
                    HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE),
                    UrlRewriteInterceptor(context),
                    keyStore,
                    SSLContext.getDefault(),
                    trust,
                    settingsApi
                )
            )
        )
        timeSync = TimeSync(context, Lazy { api })
        installApplication()
        // Push is another area: disabled, so the sync's push update only disconnects the client.
        DashboardSettings.setSetting(context, "push.enabled", "false", "content://com.cyvanor.fms.dashboard.provider/settings")
        registry.addAll(
            listOf(
                context, settingsApi, deviceManager, attrs, keyStore, api, downloadDataStore,
                downloadRepository, logRepository, interactor, logs, customIds, timeSync
            )
        )
        AgentApplication.appComponent = Proxy.newProxyInstance(
            AppComponent::class.java.classLoader,
            arrayOf(AppComponent::class.java)
        ) { proxy, method, args ->
            when (method.name) {
                "inject" -> inject(args!![0])
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args!![0]
                "toString" -> "SyncTestGraph component"
                else -> null
            }
        } as AppComponent
        val restService = RemoteSyncClient(context)
        registry.add(restService)
        val cleaner = DownloadCleaner(context, downloadDataStore)
        registry.add(cleaner)
        val pushRegistrar = PushRegistrar(context, deviceManager, push.client, push.lifecycle)
        registry.add(
            SyncRepository(
                context, restService, interactor, logs, cleaner, timeSync, attrs, keyStore,
                pushRegistrar, settingsApi, deviceManager
            )
        )
    }

    /**
     * AgentApplication.app (read by DownloadCleaner for the files directory) as an application over
     * Robolectric's context, without running AgentApplication.onCreate.
     */
    private fun installApplication() {
        val application = AgentApplication()
        ReflectionHelpers.callInstanceMethod<Any>(
            application, "attachBaseContext",
            ReflectionHelpers.ClassParameter.from(Context::class.java, context)
        )
        AgentApplication.app = application
    }

    /**
     * Sets every @Inject field of the target (and its superclasses) to the object of this graph
     * of that type; a dagger.Lazy field gets a Lazy of it. Fields that their *Injector classes
     * set but that do not carry @Inject yet (the component is another issue) are filled the same
     * way while they are null.
     */
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
                field.isAccessible = true
                if (field.isAnnotationPresent(Inject::class.java)) {
                    field.set(target, valueFor(field))
                } else if (field.get(target) == null && field.type != Any::class.java && field.type != String::class.java) {
                    valueFor(field)?.let { field.set(target, it) }
                }
            }
            type = type.superclass
        }
    }

    private fun valueFor(field: Field): Any? {
        if (field.type == Lazy::class.java) {
            val wanted = (field.genericType as? ParameterizedType)?.actualTypeArguments?.get(0) as? Class<*> ?: return null
            return find(wanted)?.let { Lazy { it } }
        }
        return find(field.type)
    }

    private fun find(type: Class<*>): Any? = registry.lastOrNull { type.isInstance(it) }

    /**
     * Runs Robolectric's main looper until the condition holds (the sync hands results to the main
     * thread), failing after the timeout.
     */
    fun awaitOnMainLooper(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms; requests: ${server.requests()}" }
            Thread.sleep(20)
        }
    }

    /** Device properties of the handshake and sync as fixed maps; logs kept in the real repository. */
    class FixedPropertiesInteractor(private val repository: SyncLogRepository) : SyncInteractor {
        override fun getSystemProperties(): Single<Map<String, Any>> = Single.just(mapOf("ro.product.model" to "Robolectric"))
        override fun getSyncLogs(): LiveData<List<SyncLogWithSteps>> = repository.getLogs()
        override fun isLastSyncSuccessful(): Single<Boolean> = Single.just(false)
        override fun saveSyncLog(log: SyncLogEntity, steps: List<SyncStepEntity>): Completable =
            Completable.fromAction { repository.saveLog(log, steps) }
        override fun getDeviceSettings(): Single<Map<String, Any>> = Single.just(mapOf("geofence.hash" to ""))
        override fun getUserProperties(): Single<Map<String, String>> = Single.just(mapOf("owner" to "test"))
    }

    /** Records what PushRegistrar asks of the push client (method names, in order). */
    class RecordingPushClient {
        val calls = ArrayList<String>()
        val client: PushClient = Proxy.newProxyInstance(
            PushClient::class.java.classLoader,
            arrayOf(PushClient::class.java)
        ) { _, method, _ ->
            calls.add(method.name)
            null
        } as PushClient
        val lifecycle: PushLifecycle = Proxy.newProxyInstance(
            PushLifecycle::class.java.classLoader,
            arrayOf(PushLifecycle::class.java)
        ) { _, method, _ ->
            calls.add(method.name)
            null
        } as PushLifecycle
    }
}
