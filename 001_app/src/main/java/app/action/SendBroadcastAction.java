/*
 * Builds one Intent from the command parameters and sends it with sendBroadcast. intent.action
 * becomes the action, package.name limits delivery to that package, and every other entry is added
 * as a String extra. No fields are injected, so the constructor only calls super.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import com.cyvanor.fms.R;

import java.util.Map;

import logging.Logger;

/**
 * send_broadcast: sends the intent action given by "intent.action", to "package.name" when given;
 * every other parameter goes along as a string extra. Without an action the result is -1.
 */
public class SendBroadcastAction extends BaseAction {

   public SendBroadcastAction(Context context, Command command) {
      super(context, command);
   }

   @Override
   public String getTitle() {
      Map<String, String> params = this.command.getParameters();
      return this.getString(R.string.action_send_broadcast) + " " + (params == null ? "" : params.get("intent.action"));
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      String action = params == null ? null : params.get("intent.action");
      if (action == null || action.isEmpty()) {
         this.setResult(-1, "Missing intent.action");
         return;
      }
      try {
         Intent intent = new Intent(action);
         // Iteration order follows the map; this does not matter, since each key is handled once.
         for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equals("intent.action")) {
               continue;
            }
            if (entry.getKey().equals("package.name")) {
               // Without package.name the intent carries no package and is delivered by its action
               // alone.
               intent.setPackage(entry.getValue());
            } else {
               intent.putExtra(entry.getKey(), entry.getValue());
            }
         }
         this.context.sendBroadcast(intent);
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
