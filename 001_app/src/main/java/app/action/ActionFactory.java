/*
 * Turns a Command into the Action that will carry it out, choosing the class from the command name
 * with one string switch. Most names map straight to one class. Paired enable/disable or
 * add/delete names share a class, which gets the whole command and so sees which name it was. The
 * "setprop" name gets a second lookup on its single parameter key: first to a small index, then to
 * a SettingAction subclass, with the plain SettingAction for keys it does not list. Unknown names,
 * and setprop commands without exactly one parameter, become a NullAction, so callers get an
 * Action object back rather than null.
 */
package app.action;

import android.content.Context;

import logging.Logger;

import java.util.Map;

public class ActionFactory {
   /**
    * Builds a fresh action on each call, and each action gets the same context and command passed
    * in here. Every return path yields a non-null Action. A constructor that throws, or a null
    * command name (which makes the String switch throw NullPointerException), ends the call with
    * an exception instead.
    */
   public static Action create(Command command, Context context) {
      // result is reused for three things in turn: the command name, then the setprop parameter
      // key, then the chosen action, which is why it is typed Object and cast at each use.
      Object result = command.getName();

      switch((String)result) {
      case "default_state":
         result = new DefaultStateAction(context, command);
         break;
      case "disable_branding":
      case "enable_branding":
         result = new BrandingAction(context, command);
         break;
      case "disable_external_provisioning":
      case "enable_external_provisioning":
         result = new SetExternalProvisioningAction(context, command);
         break;
      case "setprop":
         Map params = command.getParameters();
         // A setprop command names its setting by its only parameter key, so the map must hold
         // exactly one entry. A null map, or one with zero or two or more entries, is answered at
         // once with a NullAction and without the warning logged for unknown names. For example
         // {"volume": "50"} passes, while {"volume": "50", "locale": "de"} gets a NullAction.
         if (params == null || params.size() != 1) {
            result = new NullAction(context, command);
            return (Action)result;
         }

         if (params.keySet().iterator().hasNext()) {
            result = (String)params.keySet().iterator().next();
            // The key is mapped to an index first and the index to a class second. -1 stays for
            // keys not listed and reaches the default branch below. Traced: key "sync.url" sets
            // index 12, which creates a SyncUrlAction.
            byte index = -1;
            switch((String)result) {
            case "dev.mode":
               index = 8;
               break;
            case "screen.timeout":
               index = 11;
               break;
            case "sim.lock":
               index = 6;
               break;
            case "otg.charging":
               index = 5;
               break;
            case "boot.animation":
               index = 4;
               break;
            case "wifi.sleep.policy":
               index = 7;
               break;
            case "stay.awake":
               index = 0;
               break;
            case "sync.url":
               index = 12;
               break;
            case "volume":
               index = 3;
               break;
            case "volume_percentage":
               index = 2;
               break;
            case "locale":
               index = 1;
               break;
            case "data.roaming":
               index = 9;
               break;
            case "aar.enabled":
               index = 10;
               break;
            }
            switch(index) {
            case 0:
               result = new StayAwakeAction(context, command);
               break;
            case 1:
               result = new ChangeLocaleAction(context, command);
               break;
            case 2:
            // Both "volume_percentage" (index 2) and "volume" (index 3) go to ChangeVolumeAction,
            // which receives the whole command, key included.
            case 3:
               result = new ChangeVolumeAction(context, command);
               break;
            case 4:
               result = new BootAnimationAction(context, command);
               break;
            case 5:
               result = new OtgChargingAction(context, command);
               break;
            case 6:
               result = new SimLockAction(context, command);
               break;
            case 7:
               result = new WifiSleepPolicyAction(context, command);
               break;
            case 8:
               result = new DevModeAction(context, command);
               break;
            case 9:
               result = new RoamingAction(context, command);
               break;
            case 10:
               result = new NfcNdefAarAction(context, command);
               break;
            case 11:
               result = new ScreenTimeoutAction(context, command);
               break;
            case 12:
               result = new SyncUrlAction(context, command);
               break;
            // Any key not listed above, such as "foo.bar", keeps index -1 and gets the generic
            // SettingAction, so an unlisted key still yields a setting action rather than a
            // NullAction.
            default:
               result = new SettingAction(context, command);
            }

          } else {
           Logger.warn("Unknown SetProp: " + command);
           result = new NullAction(context, command);
          }

          break;
      // Unlike plain setprop, the global and secure variants skip the key lookup and go straight
      // to SetPropAction, whatever their parameters hold.
      case "setprop_global":
      case "setprop_secure":
         result = new SetPropAction(context, command);
         break;
      case "fl_gc":
         result = new StorageGcAction(context, command);
         break;
      case "add_apn":
      case "delete_apn":
         result = new ApnAction(context, command);
         break;
      case "enable_auto_time":
      case "disable_auto_time":
         result = new SetAutoTimeAction(context, command);
         break;
      case "enable_cleaner":
      case "disable_cleaner":
         result = new CleanerAction(context, command);
         break;
      case "set_default_ntp":
      case "set_custom_ntp":
         result = new NtpConfigAction(context, command);
         break;
      case "install":
      case "upgrade":
         result = new InstallAppAction(context, command);
         break;
      case "set_app_config":
      case "remove_app_config":
         result = new AppConfigAction(context, command);
         break;
      case "os_api":
         result = new SystemPropertyAction(context, command);
         break;
      case "set_feature":
         result = new SetFeatureAction(context, command);
         break;
      case "set_location_policy":
         result = new SetLocationPolicyAction(context, command);
         break;
      case "connectivity_device_controlled":
         result = new DeviceControlAction(context, command);
         break;
      case "exec_external":
         result = new ProvisionMediaAction(context, command);
         break;
      case "disable_auto_timezone":
      case "enable_auto_timezone":
         result = new SetAutoTimezoneAction(context, command);
         break;
      case "set_custom_id_policy":
         result = new CustomIdPolicyAction(context, command);
         break;
      case "set_device_lock_app_whitelist":
         result = new LockAppsWhitelistAction(context, command);
         break;
      case "set_intent_firewall_package":
      case "unset_intent_firewall_package":
         result = new SetIntentFirewallAction(context, command);
         break;
      case "disable_nfc":
      case "enable_nfc":
         result = new NfcAction(context, command);
         break;
      case "disable_gps":
      case "enable_gps":
         result = new DisableGpsAction(context, command);
         break;
      case "pair_bluetooth_device":
         result = new PairBluetoothDeviceAction(context, command);
         break;
      case "enable_push":
      case "disable_push":
         result = new PushAction(context, command);
         break;
      case "set_geofence":
      case "remove_geofence":
         result = new GeofenceAction(context, command);
         break;
      case "send_broadcast":
         result = new SendBroadcastAction(context, command);
         break;
      case "enable_hotspot":
      case "disable_hotspot":
         result = new HotspotAction(context, command);
         break;
      case "start_activity":
         result = new StartActivityAction(context, command);
         break;
      case "enable_bluetooth":
      case "disable_bluetooth":
         result = new BluetoothAction(context, command);
         break;
      case "enable_data":
      case "disable_data":
         result = new DataAction(context, command);
         break;
      case "device_action":
         result = new DeviceRegistrationAction(context, command);
         break;
      case "toggle_dev_mode":
         result = new DevModeToggleAction(context, command);
         break;
      case "enable_jws_secure_tag":
      case "disable_jws_secure_tag":
         result = new SecureTokenAction(context, command);
         break;
      case "uninstall":
         result = new UninstallAppAction(context, command);
         break;
      case "reboot":
         result = new RebootAction(context, command);
         break;
      case "set_theme":
         result = new LookAndFeelAction(context, command);
         break;
      case "disable_beam":
      case "enable_beam":
         result = new ToggleBeamAction(context, command);
         break;
      case "enable_toast":
      case "disable_toast":
         result = new ToastAction(context, command);
         break;
      case "enable_wifi":
      case "disable_wifi":
         result = new WifiAction(context, command);
         break;
      // Unrecognised names are logged with the full command text from Command.toString and
      // answered with a NullAction rather than an exception.
      default:
         Logger.warn("Unknown Action: " + command);
         result = new NullAction(context, command);
      }

      return (Action)result;
   }
}
