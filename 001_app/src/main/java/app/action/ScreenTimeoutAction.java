/*
 * Sets the screen timeout from the setting value through the injected SettingsApi and reports
 * whether the write was accepted.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

public class ScreenTimeoutAction extends SettingAction {
   @Inject
   SettingsApi settings;

   public ScreenTimeoutAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString2(R.string.action_change_screen_time_out);
   }

   @Override
   public void execute() {
      try {
         // The parsed integer goes unchanged to setScreenTimeout, which decides its unit. A
         // non-numeric value throws, and the catch block turns that into result -1.
         int timeout = Integer.parseInt(this.value);
         int status;
         if (this.settings.setScreenTimeout(timeout)) {
            status = 1;
         } else {
            // A rejected timeout reports status -1, where the other setting actions here use 2 for
            // a failed write.
            status = -1;
         }

         this.setStatus(status);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }

   }
}
