/*
 * Turns NFC on or off according to the command name. If the injected SettingsApi reports NFC as
 * unsupported, it sets status 3 without writing anything and can announce the missing feature.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

public class NfcAction extends BaseAction {
   @Inject
   SettingsApi nfcManager;
   @Inject
   CyvanorUseCaseUtils nfcHandler;
   /**
    * Only decides whether a missing-feature broadcast is sent. The two-argument constructor passes
    * true.
    */
   private boolean enabled;

   public NfcAction(Context context, Command command) {
      this(context, command, true);
   }

   public NfcAction(Context context, Command command, boolean enabled) {
      super(context, command);
      this.enabled = enabled;
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      int titleRes;
      if (this.command.getName().equals("enable_nfc")) {
         titleRes = R.string.action_enable_nfc;
      } else {
         titleRes = R.string.action_disable_nfc;
      }

      return this.getString2(titleRes);
   }

   @Override
   public void execute() {
      // On a device without NFC the status is 3, whichever command was given.
      if (!this.nfcManager.isNfcSupported()) {
         if (this.enabled) {
            this.nfcHandler.broadcastMissingFeature(this.getTitle());
         }

         StringBuilder builder = new StringBuilder();
         builder.append("Missing feature for : ");
         builder.append(this.getTitle());
         Logger.debug(builder.toString());
         this.setStatus(3);
      } else {
        try {
          // Any name other than enable_nfc disables NFC.
          boolean enable = this.command.getName().equals("enable_nfc");
          boolean changed = this.nfcManager.setNfcEnabled(enable);
          int status;
          // Status 1 when setNfcEnabled returns true, otherwise 2.
          if (changed) {
            status = 1;
          } else {
            status = 2;
          }

          this.setStatus(status);
        } catch (Exception e) {
          // An exception from the NFC write gives result -1 with the exception's toString text.
          Logger.error(e.toString());
          this.setResult(-1, e.toString());
        }
      }
   }
}
