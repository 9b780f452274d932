/*
 * Asks PowerManager to reboot the device, passing no reason string.
 */
package app.action;

import android.content.Context;
import android.os.PowerManager;

import com.cyvanor.fms.R;
import logging.Logger;

public class RebootAction extends BaseAction {
   public RebootAction(Context context, Command command) {
      super(context, command);
   }

   @Override
   public String getTitle() {
      return this.context.getString(R.string.action_reboot);
   }

   @Override
   public void execute() {
      // No status is set on success, so it stays at -2. Only an exception changes it: the
      // exception is logged and stored as -1 with its message.
      try {
         ((PowerManager)this.context.getSystemService("power")).reboot((String)null);
      } catch (Exception e) {
         Logger.exception(e);
         this.setResult(-1, e.getMessage());
      }

   }
}
