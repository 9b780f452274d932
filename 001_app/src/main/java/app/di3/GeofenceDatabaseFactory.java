/*
 * Supplies a RoomGeofenceDatabase by passing a Context to GeofenceModule.provideGeofenceDatabase.
 * Its output is the input that the GeofenceDao factory takes. No result is stored, so every get()
 * asks for a Context and calls the module again.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase;

public final class GeofenceDatabaseFactory implements javax.inject.Provider<RoomGeofenceDatabase> {
  private final GeofenceModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public GeofenceDatabaseFactory(GeofenceModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomGeofenceDatabase get() {
    return proxyProvideGeofenceDatabase(module, contextProvider.get());
  }

  public static GeofenceDatabaseFactory create(GeofenceModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new GeofenceDatabaseFactory(module, contextProvider);
  }

  public static RoomGeofenceDatabase proxyProvideGeofenceDatabase(GeofenceModule instance,
      Context context) {
    // A null database raises NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGeofenceDatabase(context));
  }
}
