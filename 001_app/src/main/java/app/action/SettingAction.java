/*
 * Subclasses reuse the constructor's parsing of key and value and override getTitle and execute.
 * The base execute writes the pair to the dashboard provider's settings URI and reports 1, or -1
 * with the exception text.
 */
package app.action;

import android.content.Context;

import app.settings2.DashboardSettings;

import com.cyvanor.fms.R;

import logging.Logger;

import java.util.Map;

/**
 * Stores a single key/value pair, taken from the command parameters, in the dashboard
 * settings provider. Subclasses apply specific settings on the device.
 */
public class SettingAction extends BaseAction {

    protected String key;
    protected String value;

    public SettingAction(Context context, Command command) {
        super(context, command);
        Map<String, String> params = command.getParameters();
        // Only a command with exactly one parameter sets key and value; with none, several or null
        // parameters, both stay null.
        if (params != null && params.size() == 1 && params.keySet().iterator().hasNext()) {
            key = params.keySet().iterator().next();
            // value can still be null when the map stores null for the key, as the auto.launch
            // reset does.
            value = params.get(key);
        }
    }

    @Override
    public String getTitle() {
        if ("auto.launch".equals(key)) {
            return value != null ?
                    getString(R.string.action_enable_auto_launch) : getString(R.string.action_disable_auto_launch);
        }
        // A null key is appended as the text "null".
        return getString(R.string.action_set_property) + " " + key;
    }

    @Override
    public void execute() {
        try {
            DashboardSettings.setSetting(context, key, value, "content://com.cyvanor.fms.dashboard.provider/settings");
            setStatus(1);
        } catch (Exception ex) {
            Logger.error(ex.toString());
            setResult(-1, ex.toString());
        }
    }

    @Override
    public String toString() {
        // Formats key and value after a fixed prefix, for logging the pair.
        return String.format("2132017251: %s -> %s", key, value);
    }
}
