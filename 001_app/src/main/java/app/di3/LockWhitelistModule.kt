/*
 * Provides a shared Gson JsonParser and the lock whitelist storage chain. That chain is a Room
 * database named "lock-whitelist-database", its WhitelistDao, and a WhitelistRepository bound as
 * LockWhitelistRepository. The module also binds DeviceInfo to a PackageSignatureReader.
 */
package app.di3

import android.content.Context
import android.os.Build
import androidx.room.Room
import app.whitelist.WhitelistDao
import app.whitelist.WhitelistRepository
import app.device.DeviceInfo
import app.data.LockWhitelistRepository
import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase
import app.network.PackageSignatureReader
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.google.gson.JsonParser

@Module
class LockWhitelistModule {
    /**
     * A single JsonParser instance is handed to every class that injects one.
     */
    @Provides
    @Singleton
    fun providerLockPolicy(): JsonParser = JsonParser()

    @Provides
    @Singleton
    fun provideLockWhitelistRepository(dao: WhitelistDao): LockWhitelistRepository {
        return WhitelistRepository(dao)
    }

    @Provides
    @Singleton
    fun provideLockWhitelistDao(database: RoomLockWhitelistDatabase): WhitelistDao {
        return database.lockWhitelistDao()
    }

    @Provides
    @Singleton
    fun provideLockWhitelistDatabase(context: Context): RoomLockWhitelistDatabase {
        // Destructive fallback means a schema version change without a migration empties the
        // stored whitelist.
        return Room.databaseBuilder(context.applicationContext, RoomLockWhitelistDatabase::class.java, "lock-whitelist-database")
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideSignatureVerifier(context: Context) : DeviceInfo {
        // The running SDK level is passed in at construction. Because the reader is a singleton,
        // that value is read once per process.
        return PackageSignatureReader(context, Build.VERSION.SDK_INT)
    }
}
