/*
 * Supplies a GeofenceInteractor, not a timer, via UseCaseFactory.createGeofencePresenter, given a
 * UseCaseHandler, a GeofenceIdUseCase and a RemoveGeofenceUseCase. get() resolves the three
 * providers, and provide returns the module's presenter after a null check.
 */
package app.usecase;

import core.UseCaseHandler;
import geofence.GeofenceInteractor;

public final class TimerFactory implements javax.inject.Provider<GeofenceInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * clockProvider supplies GeofenceIdUseCase and scheduleProvider RemoveGeofenceUseCase; both
   * types are written fully qualified rather than imported.
   */
  private final javax.inject.Provider<geofence.GeofenceIdUseCase> clockProvider;

  private final javax.inject.Provider<geofence.RemoveGeofenceUseCase> scheduleProvider;

  public TimerFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<geofence.GeofenceIdUseCase> clockProvider,
      javax.inject.Provider<geofence.RemoveGeofenceUseCase> scheduleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.scheduleProvider = scheduleProvider;
  }

  @Override
  public GeofenceInteractor get() {
    // Order is handler, geofence id, remove; a throw from any provider leaves the later ones and
    // the module uncalled.
    return provide(module, contextProvider.get(), clockProvider.get(), scheduleProvider.get());
  }

  public static TimerFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<geofence.GeofenceIdUseCase> clockProvider,
      javax.inject.Provider<geofence.RemoveGeofenceUseCase> scheduleProvider) {
    return new TimerFactory(module, contextProvider, clockProvider, scheduleProvider);
  }

  public static GeofenceInteractor provide(UseCaseFactory module,
      UseCaseHandler context, geofence.GeofenceIdUseCase clock,
      geofence.RemoveGeofenceUseCase schedule) {
    // Returns a non-null GeofenceInteractor or throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createGeofencePresenter(context, clock, schedule));
  }
}
