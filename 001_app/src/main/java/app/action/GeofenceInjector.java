/*
 * Static setter that stores a GeofenceInteractor in a GeofenceAction's geofenceInteractor field.
 */
package app.action;

import geofence.GeofenceInteractor;

public final class GeofenceInjector {
   public static void setGeofenceHandler(GeofenceAction action, GeofenceInteractor interactor) {
      action.geofenceInteractor = interactor;
   }
}
