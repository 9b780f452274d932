package app.action;

import android.content.Context;
import android.provider.Settings;

import com.cyvanor.fms.R;

import java.util.Map;

import logging.Logger;

/**
 * setprop_global / setprop_secure: writes every parameter as a key/value pair into
 * Settings.Global or Settings.Secure. Status 1 when every write succeeded, 2 when one was refused,
 * -1 on an error (for example a missing WRITE_SECURE_SETTINGS) or without parameters.
 */
public class SetPropAction extends BaseAction {

   public SetPropAction(Context context, Command command) {
      super(context, command);
   }

   @Override
   public String getTitle() {
      Map<String, String> params = this.command.getParameters();
      return this.getString(R.string.action_set_property) + " " + (params == null ? "" : params.keySet());
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      if (params == null || params.isEmpty()) {
         this.setResult(-1, "No property to set");
         return;
      }
      boolean global = "setprop_global".equals(this.command.getName());
      try {
         boolean applied = true;
         for (Map.Entry<String, String> entry : params.entrySet()) {
            applied &= global
                  ? Settings.Global.putString(this.context.getContentResolver(), entry.getKey(), entry.getValue())
                  : Settings.Secure.putString(this.context.getContentResolver(), entry.getKey(), entry.getValue());
         }
         this.setStatus(applied ? 1 : 2);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
