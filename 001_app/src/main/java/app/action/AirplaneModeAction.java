package app.action;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

/**
 * Turns airplane mode off (as AppComponent's name for it says), or on for a command named
 * "enable_airplane_mode", and tells the system. No ActionFactory name maps to it.
 */
public class AirplaneModeAction extends BaseAction {

   public AirplaneModeAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.action_airplane_mode);
   }

   @Override
   public void execute() {
      try {
         boolean on = "enable_airplane_mode".equals(this.command.getName());
         boolean applied = Settings.Global.putInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
         this.context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
         this.setStatus(applied ? 1 : 2);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
