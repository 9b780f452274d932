/*
 * Wires app installation and system settings. Two installers are bound under @Named qualifiers and
 * handed lazily to InstallerSelector. The selector in turn backs the SystemSettingsManager that is
 * bound as SettingsApi. A single SyncController is also exposed a second time as SyncHandler.
 */
package app.di3

import android.content.Context
import app.settings3.SettingsApi
import app.sync3.SyncController
import app.sync3.SyncHandler
import dagger.Module
import dagger.Provides
import device.settings.SystemSettingsManager
import installer.InstallerSelector
import installer.LegacyInstaller
import installer.SessionInstaller
import javax.inject.Named
import javax.inject.Singleton

@Module
class InstallerModule {

    /**
     * Each installer arrives as a dagger.Lazy. It is constructed only when the selector first
     * calls get(), and that Lazy returns the same instance afterwards.
     */
    @Provides
    @Singleton
    fun provideInstallerFactory(
        context: Context,
        @Named("sysInstaller")
        sysInstaller: dagger.Lazy<LegacyInstaller>,
        @Named("doInstaller")
        doInstaller: dagger.Lazy<SessionInstaller>
    ): InstallerSelector {
        return InstallerSelector(
            context,
            sysInstaller,
            doInstaller
        )
    }

    /**
     * SettingsApi depends on InstallerSelector, so requesting SettingsApi anywhere also creates
     * the selector, though not the installers.
     */
    @Provides
    @Singleton
    fun provideHardwareLayer(
        context: Context,
        installerFactory: InstallerSelector
    ): SettingsApi {
        return SystemSettingsManager(
            context,
            installerFactory
        )
    }

    /**
     * A private subclass with no members, so the provider below has a concrete class to
     * instantiate.
     */
    private class AppContextHolder(context: Context) : SyncController(context)
    @Provides
    @Singleton
    fun contextHolder(
        context: Context
    ): SyncController =
        AppContextHolder(
            context
        )

    /** SyncAdapter asks for the SyncHandler: the same singleton controller. */
    @Provides
    fun provideSyncHandler(syncController: SyncController): SyncHandler = syncController

    @Provides
    @Named("sysInstaller")
    fun provideLegacyInstaller(context: Context): LegacyInstaller = LegacyInstaller(context)

    @Provides
    @Named("doInstaller")
    fun provideSessionInstaller(context: Context): SessionInstaller = SessionInstaller(context)
}
