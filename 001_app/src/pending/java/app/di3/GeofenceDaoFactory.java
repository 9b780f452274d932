package app.di3;

import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase;

import app.geofence2.GeofenceDao;

/**
 * Builds a GeofenceDao from the RoomGeofenceDatabase. The database is requested on each get(), so
 * whether DAOs share one database depends on geofenceDatabaseProvider.
 */
public final class GeofenceDaoFactory implements fd.a_2<GeofenceDao> {
  private final GeofenceModule module;

  private final fd.a_2<RoomGeofenceDatabase> geofenceDatabaseProvider;

  public GeofenceDaoFactory(GeofenceModule module,
      fd.a_2<RoomGeofenceDatabase> geofenceDatabaseProvider) {
    this.module = module;
    this.geofenceDatabaseProvider = geofenceDatabaseProvider;
  }

  @Override
  public GeofenceDao get() {
    return proxyProvideGeofenceDao(module, geofenceDatabaseProvider.get());
  }

  public static GeofenceDaoFactory create(GeofenceModule module,
      fd.a_2<RoomGeofenceDatabase> geofenceDatabaseProvider) {
    return new GeofenceDaoFactory(module, geofenceDatabaseProvider);
  }

  /**
   * Static entry point that takes the database directly.
   */
  public static GeofenceDao proxyProvideGeofenceDao(GeofenceModule instance,
      RoomGeofenceDatabase geofenceDatabase) {
    return hb.b_2.c(instance.provideGeofenceDao(geofenceDatabase));
  }
}
