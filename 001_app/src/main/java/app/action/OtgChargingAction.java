/*
 * Writes a 0 or 1 OTG charging flag, taken from the inherited setting value, into a system
 * settings key, and reports 1 or 2 from the write's result.
 */
package app.action;

import android.content.Context;
import android.provider.Settings;

import com.cyvanor.fms.R;
import logging.Logger;

public class OtgChargingAction extends SettingAction {
   public OtgChargingAction(Context context, Command command) {
      super(context, command);
   }

   @Override
   public String getTitle() {
      int titleRes;
      // Only the exact string "1" picks the enable title; "0", null or anything else picks
      // disable.
      if ("1".equals(this.value)) {
         titleRes = R.string.action_enable_otg_charging;
      } else {
         titleRes = R.string.action_disable_otg_charging;
      }

      return this.getString2(titleRes);
   }

   @Override
   public void execute() {
      try {
         int requested = Integer.parseInt(this.value);
         // Only 0 and 1 are written. "2" gets -1 with "Invalid value", and a non-numeric value is
         // caught as -1 with the exception text.
         if (requested != 1 && requested != 0) {
            this.setResult(-1, "Invalid value");
         } else {
            Context ctx = this.context;
            // putInt returns false when the value was not stored, and that becomes status 2 rather
            // than an exception.
            boolean written = Settings.System.putInt(ctx.getContentResolver(), "persist.sys.cyvanor.otgcharging", requested);
            int status;
            if (written) {
               status = 1;
            } else {
               status = 2;
            }

            this.setStatus(status);
         }
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
