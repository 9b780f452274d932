/*
 * Pairs the device with a Bluetooth device whose MAC address comes from the command. Building the
 * action switches the adapter on and can block for a few seconds while waiting for it. execute
 * checks the injected SettingsApi for Bluetooth support and validates the MAC. It then saves the
 * MAC and PIN to shared preferences and reports success if the device is already bonded. Otherwise
 * it starts bonding through a reflective createBond call and sets the status from its return
 * value.
 */
package app.action;

import javax.inject.Inject;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import logging.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PairBluetoothDeviceAction extends BaseAction {
   @Inject
   SettingsApi dataManager;
   @Inject
   CyvanorUseCaseUtils deviceController;
   private BluetoothAdapter bluetoothAdapter;
   private BluetoothDevice remoteDevice;
   private SharedPreferences preferences;

   public PairBluetoothDeviceAction(Context context, Command command) {
      super(context, command);
      AgentApplication.appComponent.inject(this);
      this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      // Mode 0 is Context.MODE_PRIVATE. The stored mac and pin keys live in this preferences file.
      this.preferences = context.getSharedPreferences("fms_agent_shared_preferences", 0);
      // Runs during construction, so whoever creates the action waits for the adapter before
      // execute is ever called.
      this.enableBluetooth();
   }

   private void enableBluetooth() {
      if (!this.bluetoothAdapter.isEnabled()) {
         this.bluetoothAdapter.enable();
         // Polling follows enable() because enabling finishes asynchronously, and pairing needs
         // the adapter on.
         this.waitForBluetoothEnabled();
         Logger.debug("enabling bluetooth");
      }

   }

   private boolean isDevicePaired(String macAddress) {
      Set bondedDevices = this.bluetoothAdapter.getBondedDevices();
      if (bondedDevices != null) {
         Iterator iterator = bondedDevices.iterator();

         while(iterator.hasNext()) {
            BluetoothDevice device = (BluetoothDevice)iterator.next();
            Logger.debug("in list mac address : " + device.getAddress());
            Logger.debug("device mac address : " + macAddress);
            // The comparison is exact and case-sensitive against the addresses of bonded devices.
            if (device.getAddress().equals(macAddress)) {
               return true;
            }
         }
      }

      return false;
   }

   private void pairDevice() {
      try {
         // createBond is called through reflection
         if ((Boolean)this.remoteDevice.getClass().getMethod("createBond", (Class[])null).invoke(this.remoteDevice, (Object[])null)) {
            this.setStatus(1);
         } else {
            this.setStatus(-1);
         }
      } catch (Exception e) {
         this.setStatus(-1);
         Logger.exception(e);
      }

   }

   private void waitForBluetoothEnabled() {
      // Each pass checks the adapter, then sleeps one second. After five sleeps, attempts reaches
      // 5, and if the adapter is still off the loop logs and stops, so the wait lasts about five
      // seconds at most.
      byte attempts = 0;

      while(!this.bluetoothAdapter.isEnabled()) {
         if (attempts >= 5) {
            Logger.debug("failed to enable bluetooth adapter");
            break;
         }

         try {
            Thread.sleep(1000L);
         } catch (Exception e) {
            Logger.exception(e);
            // Restoring the interrupt flag makes any later sleep throw at once, so the remaining
            // attempts pass without waiting.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
         }

         ++attempts;
      }

   }

   @Override
   public String getTitle() {
      return this.getString2(R.string.action_pair_bluetooth);
   }

   @Override
   public void execute() {
      // When isBluetoothSupported is false, the entry for this title is removed and status 1 is
      // reported without pairing.
      if (!this.dataManager.isBluetoothSupported()) {
         this.deviceController.broadcastMissingFeature(this.getTitle());
         Logger.debug("Missing feature for : " + this.getTitle());
         this.setStatus(1);
      } else {
         Map params = this.command.getParameters();
         // A missing parameter map, a non-string MAC or a malformed address gives status -1 before
         // anything is stored.
         if (params == null || !(params.get("bluetooth.mac") instanceof String)
               || !BluetoothAdapter.checkBluetoothAddress((String)params.get("bluetooth.mac"))) {
            Logger.debug("invalid bluetooth.mac parameter");
            this.setStatus(-1);
            return;
         }
         String mac = (String)params.get("bluetooth.mac");
         String pin = (String)params.get("bluetooth.pin");
         // The MAC and PIN are saved before the bond check, so they are kept even when the device
         // is already paired or pairing fails. The PIN itself is never validated.
         SharedPreferences.Editor editor = this.preferences.edit();
         editor.putString("bluetooth.mac", mac);
         editor.putString("bluetooth.pin", pin);
         editor.apply();
         // remoteDevice must be set here because pairDevice reads it.
         this.remoteDevice = this.bluetoothAdapter.getRemoteDevice(mac);
         if (this.isDevicePaired(mac)) {
            Logger.debug("device is already paired");
            this.setStatus(1);
         } else {
            this.pairDevice();
         }

      }
   }
}
