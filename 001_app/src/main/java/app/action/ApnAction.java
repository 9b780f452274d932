/*
 * Runs an APN command from its name: add_apn hands the command parameters to the injected handler,
 * and delete_apn removes the fms_ APNs and then checks whether any are left. Any other name
 * reports status 2. execute also sets the title that getTitle returns, so getTitle gives the
 * localized title only after execute has run.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

public class ApnAction extends BaseAction {
   @Inject
   SettingsApi apnManager;
   @Inject
   CyvanorUseCaseUtils apnHandler;
   /**
    * Set only inside execute, to the localized add or delete label for the command name.
    */
   private String title;

   public ApnAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      // The delete title never includes the name parameter, even if the command carries one.
      if (this.command.getName().equals("delete_apn")) {
         return this.title;
      } else {
         String name = (String)this.command.getParameters().get("name");
         StringBuilder builder;
         // For add_apn with name "work", the result is the add title, a space, then "work". A
         // missing or empty name gives the bare title.
         if (name != null && !name.isEmpty()) {
            builder = new StringBuilder();
            builder.append(this.title);
            builder.append(" ");
            builder.append(name);
            name = builder.toString();
         } else {
            name = this.title;
         }

         return name;
      }
   }

   @Override
   public void execute() {
      try {
         // Status starts at 1 and drops to 2 when adding fails, when fms_ APNs survive deletion,
         // or when the command name is unknown.
         int status = 1;
         String name = this.command.getName();
         if (name.equals("add_apn")) {
            this.title = this.getString2(R.string.action_apn_add);
            if (!this.apnHandler.addApn(this.command.getParameters())) {
               status = 2;
            }
         } else if (name.equals("delete_apn")) {
            this.title = this.getString2(R.string.action_apn_delete);
            // Every fms_ APN is deleted; delete counts as successful only if none is left.
            this.apnHandler.deleteFmsApns();
            if (this.apnHandler.hasFmsApn()) {
               status = 2;
            }
         } else {
            status = 2;
         }

         this.setStatus(status);
      } catch (Exception e) {
         Logger.exception(e);
         this.setResult(-1, e.getMessage());
      }

   }
}
