/*
 * Turns mobile data on or off for the enable_data and disable_data commands. It uses the injected
 * SettingsApi both to read the current state and to write the new one.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

public class DataAction extends BaseAction {
   @Inject
   SettingsApi dataManager;

   public DataAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      int titleRes;
      // Any name other than enable_data gets the disable title, even if the command is neither
      // data command.
      if (this.command.getName().equals("enable_data")) {
         titleRes = R.string.action_enable_data;
      } else {
         titleRes = R.string.action_disable_data;
      }

      return this.getString2(titleRes);
   }

   @Override
   public void execute() {
      try {
         // A name that matches neither command changes nothing and still reaches status 1.
         String name = this.command.getName();
         // Mobile data is written only when the read state differs. Status 1 is reported whether
         // or not a write happened.
         boolean current = this.dataManager.isMobileDataEnabled();
         if (name.equals("enable_data") && !current) {
            this.dataManager.setMobileDataEnabled(true);
         } else if (name.equals("disable_data") && current) {
            this.dataManager.setMobileDataEnabled(false);
         }

         this.setStatus(1);
      } catch (Exception e) {
         // An exception from reading or writing the data state gives result -1 with its message
         // instead of a status.
         Logger.exception(e);
         this.setResult(-1, e.getMessage());
      }

   }
}
