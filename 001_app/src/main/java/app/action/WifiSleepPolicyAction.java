/*
 * Sets the global Wi-Fi sleep policy from the single parameter value, accepting only the values
 * held in allowedPolicies and reporting 1 or 2 from the settings write.
 */
package app.action;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.cyvanor.fms.R;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class WifiSleepPolicyAction extends SettingAction {

    /**
     * Only 0, 1 and 2 are accepted; the list is filled once in the static block below.
     */
    private static List<Integer> allowedPolicies = new ArrayList<>();

    static {
        allowedPolicies.add(0);
        allowedPolicies.add(1);
        allowedPolicies.add(2);
    }

    public WifiSleepPolicyAction(Context context, Command command) {
        super(context, command);
    }

    private boolean setWifiSleepPolicy(int policy) {
        ContentResolver resolver = context.getContentResolver();
        return Settings.Global.putInt(resolver, Settings.Global.WIFI_SLEEP_POLICY, policy);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_change_wifi_sleep_policy);
    }

    @Override
    public void execute() {
        try {
            // A null or non-numeric value throws here and ends as result -1 with the exception
            // text.
            int policy = Integer.parseInt(value);
            // The int is boxed to Integer, so the lookup compares by value; for example "3" is
            // rejected with result -1.
            if (!allowedPolicies.contains(policy)) {
                Logger.error("Invalid wifi sleep policy: " + policy);
                setResult(-1, "Invalid wifi sleep policy: " + policy);
                return;
            }
            setStatus(setWifiSleepPolicy(policy) ? 1 : 2);
        } catch (Exception ex) {
            Logger.logException(ex);
            setResult(-1, ex.toString());
        }
    }
}
