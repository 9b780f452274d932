/*
 * Toggles ADB by reading the current state from CyvanorUseCaseUtils and writing the opposite
 * through SettingsApi, so each run flips it once. Reading and writing go through two different
 * injected objects, and both must be set before execute.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

public class DevModeToggleAction extends BaseAction {

    @Inject
    CyvanorUseCaseUtils deviceSettings;
    @Inject
    SettingsApi deviceFeatures;

    public DevModeToggleAction(Context context, Command command) {
        super(context, command);
        // Fills both @Inject fields; execute dereferences each of them.
        AgentApplication.appComponent.inject(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_toggle_dev_mode);
    }

    @Override
    public void execute() {
        try {
            // Passes the inverse of isAdbEnabled(); status 1 if the call returned true, else 2. An
            // exception ends as -1.
            boolean success = deviceFeatures.setAdbEnabled(!deviceSettings.isAdbEnabled());
            setStatus(!success ? 2 : 1);
        } catch (Exception ex) {
            Logger.logException(ex);
            setResult(-1, ex.toString());
        }
    }
}
