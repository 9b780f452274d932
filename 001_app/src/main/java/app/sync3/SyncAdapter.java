package app.sync3;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.cyvanor.fms.AgentApplication;

import java.util.Date;

import javax.inject.Inject;

import logging.Logger;

/**
 * Forwards {@link #onPerformSync(Account, Bundle, String, ContentProviderClient, SyncResult)} calls
 * to the SyncHandler used for synchronization logic
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

  @Inject
  SyncHandler syncHandler;

  public SyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
    // syncHandler is injected before the system can call onPerformSync.
    AgentApplication.appComponent.inject(this);
  }

  @Override
  public void onPerformSync(final Account account, Bundle extras,
                            String authority,
                            ContentProviderClient provider,
                            final SyncResult result) {
    Logger.debug("onPerformSync: account = " + account + ", result = " + result + " @ " + new Date());
    // With null extras, trigger stays null and startSync receives null. A missing "trigger" key
    // gives "unknown".
    String trigger = null;
    if(extras != null){
      trigger = extras.getString("trigger", "unknown");
      // The switch sits inside the null check because switching on a null String throws. Every
      // branch only logs.
      switch (trigger) {
        case "periodic":
          Logger.debug("triggered by periodic sync");
          break;
        case "manual":
          Logger.debug("triggered by action");
          break;
        case "auto":
          Logger.debug("triggered by agent start");
          break;
        case "config":
          Logger.debug("triggered by config update");
          break;
        case "unknown":
          Logger.debug("triggered by Unknown");
          break;
        default:
          Logger.debug("triggered by " + trigger);
          break;
      }
    }

    // Reached for every trigger value, including null.
    syncHandler.startSync(trigger);
  }

  @Override
  public void onSyncCanceled() {
    // Only logged; the sync already started is not told to stop.
    super.onSyncCanceled();
    Logger.warn("Sync canceled by the system");
  }
}
