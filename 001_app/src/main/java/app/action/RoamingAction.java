package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

/**
 * Enables or disables data roaming on the mobile operator network.
 */
public class RoamingAction extends SettingAction {

    @Inject
    CyvanorUseCaseUtils deviceSettings;
    @Inject
    SettingsApi deviceFeatures;

    public RoamingAction(Context context, Command command) {
        super(context, command);
        AgentApplication.appComponent.inject(this);
    }

    @Override
    public String getTitle() {
        // A null value, when there is not exactly one parameter, gives the disable title; this also
        // runs in the check branch below.
        return "1".equals(value) ?
                getString(R.string.action_enable_roaming) : getString(R.string.action_disable_roaming);
    }

    @Override
    public void execute() {

        if (!deviceFeatures.isTelephonySupported()) {
            // The entry named by the title is removed and status 3 is reported without changing
            // anything.
            deviceSettings.broadcastMissingFeature(getTitle());
            Logger.info("Missing feature for : " + getTitle());
            setStatus(3);
            return;
        }

        try {
            // "1" enables, any other integer disables; a non-number ends as -1.
            boolean enable = Integer.parseInt(value) == 1;
            boolean success = deviceFeatures.setDataRoamingEnabled(enable);
            setStatus(!success ? 2 : 1);
        } catch (Exception ex) {
            Logger.error(ex.toString());
            setResult(-1, ex.toString());
        }
    }
}
