/*
 * Turns stay-awake on or off from the integer setting value through the injected SettingsApi. It
 * reports status 1 when the write is accepted and 2 when it is not.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

public class StayAwakeAction extends SettingAction {
   @Inject
   SettingsApi settings;

   public StayAwakeAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      int titleRes = "1".equals(this.value) ? R.string.action_enable_stay_awake : R.string.action_disable_stay_awake;
      return this.getString2(titleRes);
   }

   @Override
   public void execute() {
      try {
         // Any nonzero integer enables stay-awake, so "1" and "5" both enable it, "0" disables it,
         // and a non-numeric value throws into the catch block.
         boolean enable = Integer.parseInt(this.value) != 0;
         boolean applied = this.settings.setStayAwakeEnabled(enable);
         int status;
         if (applied) {
            status = 1;
         } else {
            status = 2;
         }

         this.setStatus(status);
      } catch (Exception e) {
         // Parse and write exceptions both give result -1 with the exception's toString text.
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }

   }
}
