/*
 * Holds the state shared by every action: the context and command given at construction, a numeric
 * status and an optional message. Subclasses record their outcome in execute through setStatus or
 * setResult. The read methods turn that status into an availability flag and a localized subtitle.
 * The status starts at -2, so an action whose execute never sets it shows the unknown-error
 * subtitle and isAvailable returns false.
 */
package app.action;

import android.content.Context;

import com.cyvanor.fms.R;

public abstract class BaseAction implements Action {
   protected Context context;
   protected Command command;
   protected int status = -2;
   private String message;

   public BaseAction(Context context, Command command) {
      this.context = context;
      this.command = command;
   }

   // success, or the device was moved to fleet, repair or stock
   @Override
   public boolean isAvailable() {
      return this.status == 1 || this.status == 6 || this.status == 4 || this.status == 5;
   }

   @Override
   public String getId() {
      // Returns the message stored by setResult, not an identifier; it stays null while only
      // setStatus has been used.
      return this.message;
   }

   @Override
   public String getSubtitle() {
      // Codes without a case of their own, such as 7 or -9, fall to the unknown-error string along
      // with -2 and 0.
      switch(this.status) {
      case -8:
         return this.context.getString(R.string.token_no_connection);
      case -7:
         return this.context.getString(R.string.token_master_device);
      case -6:
         return this.context.getString(R.string.token_not_allowed);
      case -5:
         return this.context.getString(R.string.status_error_uninstall);
      case -4:
         return this.context.getString(R.string.status_error_install);
      case -3:
         return this.context.getString(R.string.status_error_download);
      case -2:
      case 0:
      default:
         return this.context.getString(R.string.status_error_unknown);
      case -1:
         return this.context.getString(R.string.status_error);
      case 1:
         return this.context.getString(R.string.status_success);
      case 2:
         return this.context.getString(R.string.status_fail);
      case 3:
         return this.context.getString(R.string.status_missing_hardware);
      case 4:
         return this.context.getString(R.string.token_put_in_repair);
      case 5:
         return this.context.getString(R.string.token_put_in_stock);
      case 6:
         return this.context.getString(R.string.token_put_in_fleet);
      }
   }

   public String getString2(int resId) {
      return this.context.getString(resId);
   }

   public String getString(int resId) {
      return this.context.getString(resId);
   }

   /**
    * setStatus leaves any earlier message in place; only setResult replaces it.
    */
   public final void setStatus(int status) {
      this.status = status;
   }

   public final void setResult(int status, String message) {
      this.status = status;
      this.message = message;
   }

   @Override
   public String toString() {
      return this.command.toString();
   }
}
