package app.action;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.cyvanor.fms.R;

import java.util.Map;

import logging.Logger;

/**
 * set_feature: turns one of the agent's feature toggles (provision_*, do_install,
 * provision_media, ...) on or off in the feature provider that FeatureStatusReader reads. Parameters
 * "feature_name" and "feature_status" ("1"/"true" = on); without a name the result is -1.
 */
public class SetFeatureAction extends BaseAction {
   private static final Uri FEATURES_URI = Uri.parse("content://com.cyvanor.fms.featureprovider/feature");

   public SetFeatureAction(Context context, Command command) {
      super(context, command);
   }

   @Override
   public String getTitle() {
      Map<String, String> params = this.command.getParameters();
      return this.getString(R.string.action_set_feature) + " " + (params == null ? "" : params.get("feature_name"));
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      String name = params == null ? null : params.get("feature_name");
      if (name == null || name.isEmpty()) {
         this.setResult(-1, "Missing feature_name");
         return;
      }
      String status = params.get("feature_status");
      try {
         ContentValues values = new ContentValues();
         values.put("feature_name", name);
         values.put("feature_status", "1".equals(status) || "true".equalsIgnoreCase(status));
         Uri inserted = this.context.getContentResolver().insert(FEATURES_URI, values);
         this.setStatus(inserted != null ? 1 : 2);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
