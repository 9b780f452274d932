package app.action;

import android.content.Context;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import java.util.Map;

import javax.inject.Inject;

import logging.Logger;
import prefs.CleanerConfig;

/**
 * enable_cleaner / disable_cleaner: turns the app cleaner (GarriRenService) on or off. Optional
 * parameters replace its installer whitelist ("installers") and app whitelist ("packages"), and
 * "enforced" ("1"/"true") makes it enforced.
 */
public class CleanerAction extends BaseAction {
   @Inject
   CleanerConfig cleanerConfig;

   public CleanerAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString("enable_cleaner".equals(this.command.getName()) ? R.string.action_enable_cleaner : R.string.action_disable_cleaner);
   }

   @Override
   public void execute() {
      try {
         Map<String, String> params = this.command.getParameters();
         if (params != null) {
            if (params.get("installers") != null) {
               this.cleanerConfig.setInstallerWhitelist(params.get("installers"));
            }
            if (params.get("packages") != null) {
               this.cleanerConfig.setAppWhitelist(params.get("packages"));
            }
            if (params.get("enforced") != null) {
               this.cleanerConfig.setEnforced("1".equals(params.get("enforced")) || "true".equalsIgnoreCase(params.get("enforced")));
            }
         }
         this.cleanerConfig.setCleanerEnabled("enable_cleaner".equals(this.command.getName()));
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
