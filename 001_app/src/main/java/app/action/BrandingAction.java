/*
 * Switches dashboard branding on or off by passing "branding_on" or "branding_off" to
 * DashboardSettings.setBranding, chosen from the command name.
 */
package app.action;

import android.content.Context;

import app.settings2.DashboardSettings;
import com.cyvanor.fms.R;
import logging.Logger;

public class BrandingAction extends BaseAction {
   public BrandingAction(Context context, Command command) {
      super(context, command);
      this.context = context;
   }

   @Override
   public String getTitle() {
      Context ctx;
      int titleRes;
      // Any name other than enable_branding gets the disable title.
      if (this.command.getName().equals("enable_branding")) {
         ctx = this.context;
         titleRes = R.string.action_enable_branding;
      } else {
         ctx = this.context;
         titleRes = R.string.action_disable_branding;
      }

      return ctx.getString(titleRes);
   }

   @Override
   public void execute() {
      String name = this.command.getName();

      try {
         if (name.equals("enable_branding")) {
            DashboardSettings.setBranding(this.context, "branding_on");
         } else if (name.equals("disable_branding")) {
            DashboardSettings.setBranding(this.context, "branding_off");
         }

         // Status 1 is set for any name that gets here without an exception, even one that matched
         // neither branch. Failures show up only as exceptions, reported as -1 with their message.
         this.setStatus(1);
      } catch (Exception e) {
         Logger.exception(e);
         this.setResult(-1, e.getMessage());
      }

   }
}
