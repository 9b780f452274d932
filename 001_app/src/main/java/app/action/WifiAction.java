/*
 * Enables or disables Wi-Fi from a command and, on enable, records the supplied network details in
 * the dashboard provider and joins that network when an SSID is given. execute reads the optional
 * parameters, stores them and switches the radio through SettingsApi. It then calls connectWifi,
 * which wraps the values in a WifiNetwork and hands it to a WifiConnector.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.settings2.DashboardSettings;
import app.settings3.SettingsApi;
import app.wifi.WifiConnector;
import app.wifi.WifiNetwork;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

import java.util.Map;

public class WifiAction extends BaseAction {

    @Inject
    SettingsApi deviceFeatures;

    public WifiAction(Context context, Command command) {
        super(context, command);
        AgentApplication.appComponent.inject(this);
    }

    private boolean connectWifi(String security, String ssid, String password, boolean randomizedMAC) {
        // The WifiManager is taken from the application context rather than the action's own
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiNetwork network = new WifiNetwork(
                security,
                ssid,
                password,
                true,
                randomizedMAC
        );

        WifiConnector connector = new WifiConnector(context, wifiManager);
        return connector.connect(network);
    }

    @Override
    public String getTitle() {
        return command.getName().equals("enable_wifi") ?
                getString(R.string.action_enable_wifi) : getString(R.string.action_disable_wifi);
    }

    @Override
    public void execute() {
        try {
            String actionName = command.getName();
            boolean success = false;

            if (actionName.equals("enable_wifi")) {
                String ssid = null, password = null, security = null;
                Map<String, String> params = command.getParameters();
                // Defaults to true when the key is absent or its value is null; otherwise only the
                // string 1 keeps it true. For example, 0 gives false, and a non-numeric value
                // throws and ends as -1 before anything is stored.
                boolean randomizedMAC = true;
                if (params != null) {
                    ssid = params.get("wifi.ssid");
                    password = params.get("wifi.password");
                    security = params.get("wifi.security");
                    if (params.containsKey("wifi.randomized_mac_address")) {
                        String randomizedValue = params.get("wifi.randomized_mac_address");
                        if (randomizedValue != null) {
                            randomizedMAC = Integer.parseInt(randomizedValue) == 1;
                        }
                    }
                }
                // Store the wifi settings in the dashboard provider
                DashboardSettings.setSetting(context, "wifi.ssid", ssid, "content://com.cyvanor.fms.dashboard.provider/settings");
                // Absent parameters are still written, as null values, and the MAC flag is written
                // as the text true or false.
                DashboardSettings.setSetting(context, "wifi.security", security, "content://com.cyvanor.fms.dashboard.provider/settings");
                DashboardSettings.setSetting(context, "wifi.password", password, "content://com.cyvanor.fms.dashboard.provider/settings");
                DashboardSettings.setSetting(context, "wifi.randomized_mac_address", String.valueOf(randomizedMAC), "content://com.cyvanor.fms.dashboard.provider/settings");
                success = deviceFeatures.setWifiEnabled(true);
                // Enable wifi connectivity if SSID is provided
                if (ssid != null) {
                    // connectWifi sits left of &&, so it runs even when enabling the radio failed;
                    // status 1 needs both calls to return true.
                    success = connectWifi(security, ssid, password, randomizedMAC) && success;
                }
            } else if (actionName.equals("disable_wifi")) {
                success = deviceFeatures.setWifiEnabled(false);
            }
            // A command named neither enable_wifi nor disable_wifi leaves success false and ends
            // with status 2.
            setStatus(!success ? 2 : 1);
        } catch (Exception ex) {
            Logger.error(ex.toString());
            setResult(-1, ex.toString());
        }
    }
}
