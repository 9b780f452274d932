/*
 * Handles the two app-config commands: execute reads package_name, then either saves an AppConfig
 * built from the package and the config text or deletes the stored one, blocking until the
 * interactor's Completable finishes. Status is 1 on success and -1 with the error text on any
 * exception.
 */
package app.action;

import android.content.Context;

import app.config.AppConfig;

import appconfig.AppConfigInteractor;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import java.util.Map;

import javax.inject.Inject;

import logging.Logger;

/**
 * set_app_config / remove_app_config: stores the configuration ("config") served to the app
 * "package_name", or removes it. Without a package name (or a config to set) the result is -1.
 */
public class AppConfigAction extends BaseAction {
   @Inject
   AppConfigInteractor appConfigInteractor;

   public AppConfigAction(Context context, Command command) {
      super(context, command);
      // Fills appConfigInteractor, which execute needs; without this call the field stays null.
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      Map<String, String> params = this.command.getParameters();
      int titleRes = "set_app_config".equals(this.command.getName()) ? R.string.action_set_app_config : R.string.action_remove_app_config;
      // Without parameters the title ends in a space, and a missing package_name key appends the
      // text null.
      return this.getString(titleRes) + " " + (params == null ? "" : params.get("package_name"));
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      String packageName = params == null ? null : params.get("package_name");
      if (packageName == null || packageName.isEmpty()) {
         this.setResult(-1, "Missing package_name");
         return;
      }
      try {
         if ("set_app_config".equals(this.command.getName())) {
            String config = params.get("config");
            if (config == null) {
               this.setResult(-1, "Missing config");
               return;
            }
            // blockingAwait rethrows a failed save on this thread, so the catch below turns it
            // into -1.
            this.appConfigInteractor.saveAppConfig(new AppConfig(packageName, config)).blockingAwait();
         } else {
            this.appConfigInteractor.deleteAppConfig(packageName).blockingAwait();
         }
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
