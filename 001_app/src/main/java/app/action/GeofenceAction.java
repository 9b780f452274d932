/*
 * Both commands end in one saveGeofence call: set_geofence passes the validated id and
 * remove_geofence keeps the initial empty id. The call blocks until the Completable ends, and a
 * failure becomes -1.
 */
package app.action;

import android.content.Context;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import geofence.GeofenceInteractor;

import java.util.Map;

import javax.inject.Inject;

import logging.Logger;

/**
 * set_geofence / remove_geofence: stores the geofence the device belongs to ("geofence_id"), or
 * clears it (stored as an empty id). Setting without an id gives -1.
 */
public class GeofenceAction extends BaseAction {
   @Inject
   GeofenceInteractor geofenceInteractor;

   public GeofenceAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString("set_geofence".equals(this.command.getName()) ? R.string.action_set_geofence : R.string.action_remove_geofence);
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      // Starts as the empty id, so remove_geofence, or any name other than set_geofence, needs no
      // parameters.
      String geofenceId = "";
      if ("set_geofence".equals(this.command.getName())) {
         // A null from the map is caught on the next line, before saveGeofence sees it.
         geofenceId = params == null ? null : params.get("geofence_id");
         if (geofenceId == null || geofenceId.isEmpty()) {
            this.setResult(-1, "Missing geofence_id");
            return;
         }
      }
      try {
         this.geofenceInteractor.saveGeofence(geofenceId).blockingAwait();
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
