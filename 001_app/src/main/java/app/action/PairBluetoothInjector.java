package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
/**
 * Assigns the SettingsApi and the CyvanorUseCaseUtils that PairBluetoothDeviceAction consults in
 * execute.
 */
public final class PairBluetoothInjector {
   public static void setBluetoothManager(PairBluetoothDeviceAction action, SettingsApi settingsApi) {
      action.dataManager = settingsApi;
   }

   public static void setBluetoothHandler(PairBluetoothDeviceAction action, CyvanorUseCaseUtils settingsStore) {
      action.deviceController = settingsStore;
   }
}
