/*
 * Writes the keyboard parameter straight into Settings.Secure.DEFAULT_INPUT_METHOD. Status is 1
 * when the write is accepted and 2 when putString returns false. It is -1 when the parameter is
 * missing or empty, or when the write throws, for example a SecurityException without
 * WRITE_SECURE_SETTINGS.
 */
package app.action;

import android.content.Context;
import android.provider.Settings;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import java.util.Map;

import logging.Logger;

/**
 * Makes the input method "keyboard" (a component name, package/class) the default one. No
 * ActionFactory name maps to it; AppComponent injects it.
 */
public class KeyboardAction extends BaseAction {

   public KeyboardAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.action_keyboard);
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      String keyboard = params == null ? null : params.get("keyboard");
      if (keyboard == null || keyboard.isEmpty()) {
         this.setResult(-1, "Missing keyboard");
         return;
      }
      try {
         // The value is not checked against the installed input methods; whatever string is given
         // is written.
         boolean applied = Settings.Secure.putString(this.context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard);
         this.setStatus(applied ? 1 : 2);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
