package app.usecase;

import core.UseCaseHandler;
import geofencing.GeofenceInteractor;

/**
 * Supplies a GeofenceInteractor, not a timer, through createGeofencePresenter.
 */
public final class TimerFactory implements fd.a_2<GeofenceInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * clockProvider holds the geofence id use case and scheduleProvider the remove-geofence one;
   * both types come from the geofence package, not geofencing.
   */
  private final fd.a_2<geofence.GeofenceIdUseCase> clockProvider;

  private final fd.a_2<geofence.RemoveGeofenceUseCase> scheduleProvider;

  public TimerFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<geofence.GeofenceIdUseCase> clockProvider,
      fd.a_2<geofence.RemoveGeofenceUseCase> scheduleProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.scheduleProvider = scheduleProvider;
  }

  /**
   * Nothing is cached; each call reads both sources and asks the module again.
   */
  @Override
  public GeofenceInteractor get() {
    return provide(module, contextProvider.get(), clockProvider.get(), scheduleProvider.get());
  }

  public static TimerFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<geofence.GeofenceIdUseCase> clockProvider,
      fd.a_2<geofence.RemoveGeofenceUseCase> scheduleProvider) {
    return new TimerFactory(module, contextProvider, clockProvider, scheduleProvider);
  }

  public static GeofenceInteractor provide(UseCaseFactory module,
      UseCaseHandler context, geofence.GeofenceIdUseCase clock,
      geofence.RemoveGeofenceUseCase schedule) {
    return hb.b_2.c(module.createGeofencePresenter(context, clock, schedule));
  }
}
