/*
 * Brings the device to a fixed baseline by running a series of other actions in order on the
 * calling thread. It first uninstalls each user app, then sets data, Bluetooth, GPS, hotspot,
 * Wi-Fi, NFC and time zone, and finally writes properties for auto launch, screen timeout,
 * developer mode, locale and custom ID policy.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;

import app.model.AppEntity;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import java.util.HashMap;
import java.util.Map;

public class DefaultStateAction extends BaseAction {

    @Inject
    CyvanorUseCaseUtils deviceSettings;

    public DefaultStateAction(Context context, Command command) {
        super(context, command);
        AgentApplication.appComponent.inject(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_default_state);
    }

    @Override
    public void execute() {
        // Uninstall applications
        for (AppEntity app : deviceSettings.getUserApps()) {
            // One fresh map and UninstallAppAction per user app, each keyed by package_name; with
            // no user apps the loop is skipped.
            HashMap<String, String> params = new HashMap<>();
            params.put("package_name", app.getPackageName());
            // Each sub-action runs synchronously inside this execute, so the steps finish in the
            // order written.
            new UninstallAppAction(context, new Command("uninstall", params)).execute();
        }
        // Enable data
        new DataAction(context, new Command("enable_data", null)).execute();
        // Disable bluetooth
        new BluetoothAction(context, new Command("disable_bluetooth", null)).execute();
        // Disable gps
        new DisableGpsAction(context, new Command("disable_gps", null)).execute();
        // Disable hotspot
        new HotspotAction(context, new Command("disable_hotspot", null)).execute();
        // Enable wifi
        new WifiAction(context, new Command("enable_wifi", null)).execute();
        // Enable nfc
        new NfcAction(context, new Command("enable_nfc", null), false).execute();
        // Enable automatic time zone
        new SetAutoTimezoneAction(context, new Command("enable_auto_timezone", null)).execute();
        // Disable automatic launch
        Map<String, String> params = new HashMap<>();
        // HashMap accepts a null value, so auto.launch is passed with a null value rather than
        // left out.
        params.put("auto.launch", null);
        new SettingAction(context, new Command("setprop", params)).execute();
        // Reset screen timeout to 30s
        Map<String, String> screenTimeoutParam = new HashMap<>();
        screenTimeoutParam.put("screen.timeout", "30000");
        new ScreenTimeoutAction(context, new Command("setprop", screenTimeoutParam)).execute();
        // Disable developer mode
        Map<String, String> devModeParam = new HashMap<>();
        devModeParam.put("dev.mode", "0");
        new DevModeAction(context, new Command("setprop", devModeParam)).execute();
        // Set locale to en_US
        Map<String, String> localParam = new HashMap<>();
        localParam.put("locale", "en_US");
        new ChangeLocaleAction(context, new Command("setprop", localParam)).execute();
        // Set default custom ID
        Map<String, String> customIdParam = new HashMap<>();
        customIdParam.put("custom_id_provider", "mdm_controlled");
        new CustomIdPolicyAction(context, new Command("set_custom_id_policy", customIdParam)).execute();

        // Status 1 is set whatever the sub-actions reported, since none of their statuses is read;
        // only an exception escaping a sub-action's execute stops the sequence before here.
        setStatus(1);
    }

}
