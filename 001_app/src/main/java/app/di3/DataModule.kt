/*
 * Dagger bindings for persistence: four Room databases, the repositories and stores built over
 * them, and preference-backed settings. Each database is a singleton opened with the application
 * context. The download database is shared by the download repository, the data store and, through
 * the data store, DownloadCleaner. The class and its database providers are open, so a subclass
 * can swap the databases without touching the bindings that consume them.
 */
package app.di3

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.room.Room
import androidx.room.RoomDatabase
import app.attrs.SettingsStore
import app.cleaner.CleanerSettings
import app.cleanup.DownloadCleaner
import app.download2.DownloadDataStore
import app.download2.DownloadRepository
import app.sync.SyncDataProvider
import appconfig2.AppConfigToRoomMapper
import appconfig2.RoomAppConfigRepository
import appconfig2.RoomToAppConfigMapper
import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB
import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb
import com.cyvanor.fms.repository.database.SynchronizationDatabase
import com.cyvanor.fms.services.provision.logging.LocalProvisionDb
import dagger.Module
import dagger.Provides
import repository.AppConfigRepository
import customid.CustomIdStore
import download.DownloadDataStoreImpl
import download.repository.DownloadRepositoryImpl
import javax.inject.Singleton
import prefs.CleanerConfig

@Module
open class DataModule {

    /**
     * The two injected mappers convert between Room storage and app-config entities in both
     * directions.
     */
    @Provides
    @Singleton
    fun provideAppConfigRepository(
        roomAppConfigDB: RoomAppConfigDB,
        toEntityMapper: RoomToAppConfigMapper,
        toRoomMapper: AppConfigToRoomMapper
    ): AppConfigRepository = RoomAppConfigRepository(roomAppConfigDB, toEntityMapper, toRoomMapper)

    @Provides
    @Singleton
    fun provideSettingsRepository(
        preferencesHelper: SettingsStore
    ): CleanerConfig =
        CleanerSettings(preferencesHelper)

    @Provides
    @Singleton
    fun provideDownloadRepository(
        roomDownloadDb: RoomDownloadDb
    ): DownloadRepository = DownloadRepositoryImpl(roomDownloadDb)

    @Provides
    @Singleton
    fun provideDownloadDataStore(
        roomDownloadDb: RoomDownloadDb
    ): DownloadDataStore = DownloadDataStoreImpl(roomDownloadDb)

    @Provides
    @Singleton
    open fun provideDownloadDatabase(context: Context): RoomDownloadDb {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes without a migration path. Stored download records are then lost instead
        // of the database failing to open.
        return Room.databaseBuilder(
            context.applicationContext,
            RoomDownloadDb::class.java, "download-database"
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * One SettingsStore instance backs CleanerSettings, SyncDataProvider and any other consumer in
     * the component.
     */
    @Provides
    @Singleton
    fun providePreferencesHelper(context: Context): SettingsStore =
        SettingsStore(context)

    @Provides
    @Singleton
    open fun provideAppConfigDatabase(context: Context): RoomAppConfigDB {
        return Room.databaseBuilder(context.applicationContext, RoomAppConfigDB::class.java, "app-config-database").
        fallbackToDestructiveMigration().build()
    }
    @Provides
    @Singleton
    open fun provideProvisionDatabase(context: Context): LocalProvisionDb {
        return Room.databaseBuilder(context.applicationContext, LocalProvisionDb::class.java, "local-provision-database").
        fallbackToDestructiveMigration().build()
    }

    @Provides
    @Singleton
    fun provideStorageManager(context: Context, downloadDataStore: DownloadDataStore): DownloadCleaner {
        return DownloadCleaner(
            context,
            downloadDataStore
        )
    }

    @Provides
    @Singleton
    open fun provideSyncDatabase(context: Context): SynchronizationDatabase {
        // TRUNCATE journal mode replaces Room's automatic journal choice with a rollback journal
        // that is truncated after each transaction. The database file is named sync_logs.
        return Room.databaseBuilder(context.applicationContext, SynchronizationDatabase::class.java, "sync_logs").
        fallbackToDestructiveMigration().setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build()
    }

    @Provides
    @Singleton
    fun provideDeviceSettings(context: Context, preferencesHelper: SettingsStore): CustomIdStore {
        return SyncDataProvider(
            context,
            preferencesHelper
        )
    }

    /**
     * This binding is unscoped, so Dagger calls it on each injection, and each call looks up the
     * default preferences file for the given context.
     */
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}
