package app.action;

import android.content.Context;

import app.settings3.LocationMode;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import javax.inject.Inject;

import logging.Logger;

/**
 * enable_gps / disable_gps: location on in high-accuracy mode, or off. Without GPS hardware the
 * missing feature is reported (status 3), as the other hardware toggles do.
 */
public class DisableGpsAction extends BaseAction {
   @Inject
   CyvanorUseCaseUtils settingsStore;
   @Inject
   SettingsApi settingsApi;

   public DisableGpsAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString("enable_gps".equals(this.command.getName()) ? R.string.action_enable_gps : R.string.action_disable_gps);
   }

   @Override
   public void execute() {
      // isGpsSupported() answers whether the device has GPS.
      if (!this.settingsApi.isGpsSupported()) {
         this.settingsStore.broadcastMissingFeature(this.getTitle());
         this.setStatus(3);
         return;
      }
      try {
         boolean enable = "enable_gps".equals(this.command.getName());
         this.setStatus(this.settingsApi.setLocationMode(enable, LocationMode.HIGH_ACCURACY) ? 1 : 2);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
