/*
 * Validates the provider name before touching CustomIdStore, then stores it and reports status 1;
 * an exception from the store gives -1 with its text.
 */
package app.action;

import android.content.Context;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import customid.CustomIdStore;

import java.util.Map;

import javax.inject.Inject;

import logging.Logger;

/**
 * set_custom_id_policy: stores the preferred custom id provider given by "custom_id_provider"
 * (for example mdm_controlled, which DefaultStateAction sets); without it the result is -1.
 */
public class CustomIdPolicyAction extends BaseAction {
   @Inject
   CustomIdStore customIdStore;

   public CustomIdPolicyAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.action_set_custom_id_policy);
   }

   @Override
   public void execute() {
      Map<String, String> params = this.command.getParameters();
      String provider = params == null ? null : params.get("custom_id_provider");
      // An empty value is refused like a missing one, so this action never stores an empty
      // provider.
      if (provider == null || provider.isEmpty()) {
         this.setResult(-1, "Missing custom_id_provider");
         return;
      }
      try {
         // The string is stored as given; it is not checked here against known provider names.
         this.customIdStore.setPreferredProvider(provider);
         this.setStatus(1);
      } catch (Exception e) {
         Logger.error(e.toString());
         this.setResult(-1, e.toString());
      }
   }
}
