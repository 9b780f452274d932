package app.sync3;

import android.content.Context;

/**
 * The sync session the rest of the agent is given (Dagger's InstallerModule, the dashboard's
 * SynchronizationViewModel, the sync adapter): SyncHandler bound to the application context.
 */
public class SyncController extends SyncHandler {

    public SyncController(Context context) {

        super(context);
    }
}
