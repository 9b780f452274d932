/*
 * Supplies a GeofenceDao by passing a RoomGeofenceDatabase to GeofenceModule.provideGeofenceDao.
 * This is the middle link of a type chain: Context to RoomGeofenceDatabase to GeofenceDao to
 * GeofenceRepository. Each get() fetches the database again and keeps no result.
 */
package app.di3;

import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase;

import app.geofence2.GeofenceDao;

public final class GeofenceDaoFactory implements javax.inject.Provider<GeofenceDao> {
  private final GeofenceModule module;

  private final javax.inject.Provider<RoomGeofenceDatabase> geofenceDatabaseProvider;

  public GeofenceDaoFactory(GeofenceModule module,
      javax.inject.Provider<RoomGeofenceDatabase> geofenceDatabaseProvider) {
    this.module = module;
    this.geofenceDatabaseProvider = geofenceDatabaseProvider;
  }

  @Override
  public GeofenceDao get() {
    return proxyProvideGeofenceDao(module, geofenceDatabaseProvider.get());
  }

  public static GeofenceDaoFactory create(GeofenceModule module,
      javax.inject.Provider<RoomGeofenceDatabase> geofenceDatabaseProvider) {
    return new GeofenceDaoFactory(module, geofenceDatabaseProvider);
  }

  public static GeofenceDao proxyProvideGeofenceDao(GeofenceModule instance,
      RoomGeofenceDatabase geofenceDatabase) {
    // A null DAO raises NullPointerException rather than being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGeofenceDao(geofenceDatabase));
  }
}
