/*
 * Dagger bindings for synchronization: the remote config client, the sync-log repository and view
 * model, and the AgentRepository that combines them with storage, time, keystore, push and device
 * dependencies. All of these bindings are singletons, so the SyncViewModel given to the
 * AgentRepository is the same one injected elsewhere.
 */
package app.di3

import android.content.Context
import app.attrs.SettingsStore
import app.cleanup.DownloadCleaner
import app.clock.TimeSync
import app.fms.AgentConfig
import app.keystore.KeyStoreWrapper
import app.push.PushRegistrar
import app.settings3.CyvanorUseCaseUtils
import app.settings3.SettingsApi
import app.sync.repository.SyncLogRepository
import app.sync3.AgentRepository
import app.sync3.SyncRepository as AgentRepositoryImpl
import app.sync3.RemoteSyncClient
import app.sync3.SyncViewModel
import com.cyvanor.fms.repository.database.SynchronizationDatabase
import dagger.Module
import dagger.Provides
import app.repository.SyncRepository
import app.interactor.SyncInteractor
import javax.inject.Singleton

@Module
class SyncModule {

    @Provides
    @Singleton
    fun provideRestService(context: Context): AgentConfig {
        return RemoteSyncClient(context)
    }

    @Provides
    @Singleton
    fun provideSyncRepository(database: SynchronizationDatabase): SyncRepository {
        return SyncLogRepository(database)
    }
    @Provides
    @Singleton
    fun provideSyncLogsManager(synchronizationInteractor: SyncInteractor): SyncViewModel {
        return SyncViewModel(synchronizationInteractor)
    }

    /**
     * Despite its name, timeFixerLazy is a plain TimeSync rather than a Dagger Lazy, so it is
     * created before the AgentRepository.
     */
    @Provides
    @Singleton
    fun provideSyncManager(
        context: Context,
        restService: AgentConfig,
        syncInteractor: SyncInteractor,
        syncLogsManager: SyncViewModel,
        storageManager: DownloadCleaner,
        timeFixerLazy: TimeSync,
        preferencesHelper: SettingsStore,
        keyStoreWrapper: KeyStoreWrapper,
        pushManager: PushRegistrar,
        hardwareLayer: SettingsApi,
        cyvanorUseCaseUtils: CyvanorUseCaseUtils
    ): AgentRepository {
        // AgentRepositoryImpl is an import alias for app.sync3.SyncRepository, not the
        // app.repository.SyncRepository bound above. Its eleven arguments are positional, so their
        // order must match its constructor.
        return AgentRepositoryImpl(
            context,
             restService,
             syncInteractor,
             syncLogsManager,
             storageManager,
             timeFixerLazy,
             preferencesHelper,
             keyStoreWrapper,
             pushManager,
             hardwareLayer,
             cyvanorUseCaseUtils
        )
    }
}
