/*
 * Turns the Bluetooth adapter on or off according to the command name and reports the outcome as a
 * status. execute checks support through SettingsApi, asks it for the new state, then blocks in
 * waitForBluetoothState until the default adapter matches or the wait gives up.
 */
package app.action;

import javax.inject.Inject;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

/**
 * Enable/disable bluetooth adapter
 */
public class BluetoothAction extends BaseAction {

    @Inject
    CyvanorUseCaseUtils deviceSettings;
    @Inject
    SettingsApi deviceFeatures;

    public BluetoothAction(Context context, Command command) {
        super(context, command);
        AgentApplication.appComponent.inject(this);
    }

    /**
     * Polls once per second. It returns true at once if the adapter already matches, and false
     * after ten one-second sleeps with no match, so a call can block about ten seconds. An
     * interrupt is logged and the flag restored before polling goes on.
     */
    public static boolean waitForBluetoothState(BluetoothAdapter bluetoothAdapter, boolean enabled) {
        int count_down = 10;
        while (bluetoothAdapter.isEnabled() != enabled) {
            if (count_down > 0) {
                Logger.info("Still waiting for bluetooth to enable/disable...");
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                    Thread.currentThread().interrupt();
                }
            } else {
                Logger.warning("Took too long to enable/disable bluetooth, quitting");
                return false;
            }
            count_down--;
        }
        return true;
    }

    @Override
    public String getTitle() {
        return command.getName().equals("enable_bluetooth") ?
                getString(R.string.action_bluetooth_enable) : getString(R.string.action_bluetooth_disable);
    }

    @Override
    public void execute() {

        if (!deviceFeatures.isBluetoothSupported()) {
            deviceSettings.broadcastMissingFeature(getTitle());
            Logger.info("Missing feature for : " + getTitle());
            setStatus(3);
            return;
        }

        // Enable bluetooth
        boolean enable = command.getName().equals("enable_bluetooth");
        // Any command name other than enable_bluetooth requests the disabled state, matching
        // getTitle.
        deviceFeatures.setBluetoothEnabled(enable);
        // Wait for the adapter to reach the requested state
        BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Status 1 if the adapter reached the state in time, 2 on timeout.
        setStatus(waitForBluetoothState(blueToothAdapter, enable) ?
                1 : 2);
    }

}
