/*
 * Maps the location_mode parameter onto SettingsApi.setLocationMode(enabled, mode). "off" in any
 * case disables location, and any other value must name a LocationMode constant exactly. Status 1
 * or 2 follows the call's boolean, and exceptions give -1.
 */
package app.action;

import android.content.Context;

import app.settings3.LocationMode;
import app.settings3.SettingsApi;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import java.util.Map;

import javax.inject.Inject;

import logging.Logger;

/**
 * Sets the location mode given by "location_mode" (SENSORS, BATTERY_SAVING, HIGH_ACCURACY), or
 * turns location off with "off". No ActionFactory name maps to it; AppComponent injects it.
 */
public class LocationAction extends BaseAction {
   @Inject
   SettingsApi settingsApi;

   public LocationAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.action_location_mode);
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      String mode = params == null ? null : params.get("location_mode");
      if (mode == null) {
         this.setResult(-1, "Missing location_mode");
         return;
      }
      try {
         boolean off = "off".equalsIgnoreCase(mode);
         // For "off", HIGH_ACCURACY only fills the argument, since enabled is false. valueOf is
         // case-sensitive, so "sensors" or "" throws IllegalArgumentException and ends as -1.
         LocationMode locationMode = off ? LocationMode.HIGH_ACCURACY : LocationMode.valueOf(mode);
         this.setStatus(this.settingsApi.setLocationMode(!off, locationMode) ? 1 : 2);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
