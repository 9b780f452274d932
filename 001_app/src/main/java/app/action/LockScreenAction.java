package app.action;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

/**
 * Locks the screen at once through the device policy manager (the agent is device admin). No
 * ActionFactory name maps to it; AppComponent injects it.
 */
public class LockScreenAction extends BaseAction {

   public LockScreenAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.action_lock_screen);
   }

   @Override
   public void execute() {
      try {
         DevicePolicyManager dpm = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
         dpm.lockNow();
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
