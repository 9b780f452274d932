package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase;

/**
 * Builds the RoomGeofenceDatabase from a Context. Nothing here caches it, so every get() calls
 * provideGeofenceDatabase again.
 */
public final class GeofenceDatabaseFactory implements fd.a_2<RoomGeofenceDatabase> {
  private final GeofenceModule module;

  private final fd.a_2<Context> contextProvider;

  public GeofenceDatabaseFactory(GeofenceModule module, fd.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomGeofenceDatabase get() {
    return proxyProvideGeofenceDatabase(module, contextProvider.get());
  }

  public static GeofenceDatabaseFactory create(GeofenceModule module,
      fd.a_2<Context> contextProvider) {
    return new GeofenceDatabaseFactory(module, contextProvider);
  }

  /**
   * Static entry point that takes the Context directly.
   */
  public static RoomGeofenceDatabase proxyProvideGeofenceDatabase(GeofenceModule instance,
      Context context) {
    return hb.b_2.c(instance.provideGeofenceDatabase(context));
  }
}
