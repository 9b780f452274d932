/*
 * Builds the geofence storage chain. A singleton Room database named "geofences-database", with
 * destructive fallback on version change, provides a GeofenceDao. GeofenceRepositoryImpl wraps
 * that DAO and is bound as GeofenceRepository. Dagger resolves the three in the reverse of the
 * order they are declared.
 */
package app.di3

import android.content.Context
import androidx.room.Room
import app.geofence2.GeofenceDao
import app.geofence2.GeofenceRepositoryImpl
import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase
import dagger.Module
import dagger.Provides
import repository.GeofenceRepository
import javax.inject.Singleton

@Module
class GeofenceModule {

    @Provides
    @Singleton
    fun provideGeofenceRepository(geofenceDao: GeofenceDao): GeofenceRepository =
        GeofenceRepositoryImpl(geofenceDao)

    @Provides
    @Singleton
    fun provideGeofenceDao(database: RoomGeofenceDatabase): GeofenceDao {
        // The DAO comes from the database singleton, so the repository and any other DAO user
        // share one Room database instance.
        return database.geofenceDao()
    }

    @Provides
    @Singleton
    fun provideGeofenceDatabase(context: Context): RoomGeofenceDatabase {
        return Room.databaseBuilder(
            context.applicationContext, RoomGeofenceDatabase::class.java, "geofences-database")
            .fallbackToDestructiveMigration()
            .build()
    }
}
