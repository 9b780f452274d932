/*
 * Turns ADB on or off from the setting value "1" or "0". It reads the current ADB state first, so
 * the dashboard provider gets a change broadcast only when the write succeeded and the state
 * really changed.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings2.DashboardSettings;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

public class DevModeAction extends SettingAction {
   @Inject
   CyvanorUseCaseUtils device;
   @Inject
   SettingsApi settings;

   public DevModeAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      int titleRes = "1".equals(this.value) ? R.string.action_enable_dev_mode : R.string.action_disable_dev_mode;
      return this.getString2(titleRes);
   }

   @Override
   public void execute() {
      try {
         // The read state is turned into 1 or 0 so it can be compared with the parsed requested
         // value.
         boolean ready = this.device.isAdbEnabled();
         int current;
         if (ready) {
            current = 1;
         } else {
            current = 0;
         }

         // A non-numeric value throws NumberFormatException, which the catch block turns into
         // result -1.
         int requested = Integer.parseInt(this.value);
         int status;
         // Values such as 2 are rejected with result -1 before setAdbEnabled is called, so no
         // status is set.
         if (requested != 1 && requested != 0) {
            this.setResult(-1, "Invalid value");
         } else {
            boolean enable = requested == 1;
            boolean applied = this.settings.setAdbEnabled(enable);
            if (applied) {
               // Example: ADB already on (current 1) with value "1" applies successfully but sends
               // no broadcast, and the status is still 1.
               if (current != requested) {
                  DashboardSettings.broadcastChange(this.context, this.key, this.value, "content://com.cyvanor.fms.dashboard.provider/settings");
               }
            }

            if (applied) {
               status = 1;
            } else {
               status = 2;
            }
            this.setStatus(status);
         }
      } catch (Exception e) {
         // The error text and the result both use toString, so the exception class name is
         // included.
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
