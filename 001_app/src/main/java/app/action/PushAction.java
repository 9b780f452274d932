package app.action;

import android.content.Context;

import app.push.PushRegistrar;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import javax.inject.Inject;

import logging.Logger;

/**
 * enable_push / disable_push: stores the "push.enabled" setting (shown by the device settings
 * report) and brings the push registration in line with it.
 */
public class PushAction extends BaseAction {
   @Inject
   CyvanorUseCaseUtils settingsStore;
   @Inject
   PushRegistrar pushRegistrar;

   public PushAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString("enable_push".equals(this.command.getName()) ? R.string.action_enable_push : R.string.action_disable_push);
   }

   @Override
   public void execute() {
      try {
         this.settingsStore.storeSetting("push.enabled", String.valueOf("enable_push".equals(this.command.getName())));
         this.pushRegistrar.updatePushRegistration();
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
