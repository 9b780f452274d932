/*
 * Saves the inherited setting value in the default shared preferences under "server" and reports
 * success; the title shows that same value after its label.
 */
package app.action;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyvanor.fms.R;
import logging.Logger;

public class SyncUrlAction extends SettingAction {
   public SyncUrlAction(Context context, Command command) {
      super(context, command);
   }

   @Override
   public String getTitle() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.getString2(R.string.action_change_sync_url));
      builder.append(" ");
      builder.append(this.value);
      return builder.toString();
   }

   @Override
   public void execute() {
      try {
         String server = this.value;
         // apply updates the preferences in memory at once and writes to disk asynchronously, so
         // status 1 is set without waiting for the disk write.
         PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("server", server).apply();
         this.setStatus(1);
      } catch (Exception e) {
         Logger.exception(e);
         this.setResult(-1, e.getMessage());
      }

   }
}
