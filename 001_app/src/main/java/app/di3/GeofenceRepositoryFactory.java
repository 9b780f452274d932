/*
 * Supplies a GeofenceRepository by passing a GeofenceDao to
 * GeofenceModule.provideGeofenceRepository. It is the last step after the database and DAO
 * factories. The DAO is requested again on every get().
 */
package app.di3;

import app.geofence2.GeofenceDao;
import repository.GeofenceRepository;

public final class GeofenceRepositoryFactory implements javax.inject.Provider<GeofenceRepository> {
  private final GeofenceModule module;

  /**
   * Source of the GeofenceDao, which the proxy method names geofenceStore.
   */
  private final javax.inject.Provider<GeofenceDao> geofenceStoreProvider;

  public GeofenceRepositoryFactory(GeofenceModule module,
      javax.inject.Provider<GeofenceDao> geofenceStoreProvider) {
    this.module = module;
    this.geofenceStoreProvider = geofenceStoreProvider;
  }

  @Override
  public GeofenceRepository get() {
    return proxyProvideGeofenceRepository(module, geofenceStoreProvider.get());
  }

  public static GeofenceRepositoryFactory create(GeofenceModule module,
      javax.inject.Provider<GeofenceDao> geofenceStoreProvider) {
    return new GeofenceRepositoryFactory(module, geofenceStoreProvider);
  }

  public static GeofenceRepository proxyProvideGeofenceRepository(GeofenceModule instance,
      GeofenceDao geofenceStore) {
    // A null repository raises NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGeofenceRepository(geofenceStore));
  }
}
