/*
 * Dagger bindings for app services: settings and provision repositories, crash reporting, and Rx
 * schedulers. provideContext hands out the Context passed to the constructor. The crash-reporting
 * tree wraps the singleton CrashlyticsManager.
 */
package app.di3

import android.content.Context
import app.attrs.CrashlyticsTree
import app.attrs.SettingsStore
import app.network.CrashReportingToggle
import app.settings3.CyvanorUseCaseUtils
import com.cyvanor.fms.services.provision.logging.LocalProvisionDb
import crashlytics.CrashlyticsManager
import dagger.Module
import dagger.Provides
import device.settings.AppRepositoryImpl
import repository.AppRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Singleton
import provision.ProvisionRepository
import provision.local.ProvisionRepositoryImpl
import scheduler.IoScheduler
import scheduler.MainScheduler

@Module
class ServiceModule(private var context: Context) {

    @Provides
    @Singleton
    fun provideSettingsStore(preferencesHelper: SettingsStore): AppRepository =
        AppRepositoryImpl(preferencesHelper)

    @Provides
    @Singleton
    fun provideCrashlyticsManager(context: Context, cyvanorUseCaseUtils: CyvanorUseCaseUtils): CrashlyticsManager {
        return CrashReportingToggle(context, cyvanorUseCaseUtils)
    }

    /**
     * This binding is unscoped, so each injection gets a new CrashlyticsTree, but all of them
     * share the one CrashlyticsManager.
     */
    @Provides
    fun provideCrashlyticsWrapper(crashlyticsManager: CrashlyticsManager): CrashlyticsTree {
        return CrashlyticsTree(
            crashlyticsManager
        )
    }

    /**
     * The repository receives only the DAO, not the database.
     */
    @Provides
    @Singleton
    fun provideProvisionRepository(
        provisionDb: LocalProvisionDb
    ): ProvisionRepository = ProvisionRepositoryImpl(provisionDb.getProvisionDao())

    /**
     * Wrapping the schedulers in distinct types lets Dagger tell the main-thread and IO schedulers
     * apart without qualifiers.
     */
    @Provides
    @Singleton
    fun provideMainScheduler(): MainScheduler {
        return MainScheduler(
            AndroidSchedulers.mainThread()
        )
    }

    @Provides
    @Singleton
    fun provideIoScheduler(): IoScheduler {
        return IoScheduler(
            Schedulers.io()
        )
    }

    /**
     * This binding is unscoped and returns the constructor's context on every request.
     */
    @Provides
    fun provideContext(): Context = context

}
