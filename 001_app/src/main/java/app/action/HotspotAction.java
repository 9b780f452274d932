/*
 * Turns the hotspot on or off through SettingsApi according to the command name, reporting status
 * 1 when the call returns true and 2 otherwise.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.settings3.SettingsApi;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

public class HotspotAction extends BaseAction {

    @Inject
    SettingsApi deviceFeatures;

    public HotspotAction(Context context, Command command) {
        super(context, command);
        AgentApplication.appComponent.inject(this);
    }

    @Override
    public String getTitle() {
        // Any name other than disable_hotspot yields the enable title, though execute acts only on
        // the two exact names.
        return command.getName().equals("disable_hotspot") ?
                context.getString(R.string.action_hotspot_disable) : context.getString(R.string.action_hotspot_enable);
    }

    @Override
    public void execute() {
        try {
            // Stays false for any other command name, so such a command ends with status 2.
            boolean success = false;
            String actionName = command.getName();

            if (actionName.equals("disable_hotspot")) {
                success = deviceFeatures.setHotspotEnabled(false);
            } else if (actionName.equals("enable_hotspot")) {
                success = deviceFeatures.setHotspotEnabled(true);
            }
            setStatus(!success ? 2 : 1);
        } catch (Exception ex) {
            Logger.logException(ex);
            setResult(-1, ex.getMessage());
        }
    }

}
