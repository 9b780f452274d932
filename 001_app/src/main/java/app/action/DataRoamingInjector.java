/*
 * Static setters that write RoamingAction's deviceSettings and deviceFeatures fields directly,
 * with the two injected types.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class DataRoamingInjector {
   public static void setDataRoamingHandler(RoamingAction action, CyvanorUseCaseUtils settingsStore) {
      action.deviceSettings = settingsStore;
   }

   public static void setDataRoamingManager(RoamingAction action, SettingsApi settingsApi) {
      action.deviceFeatures = settingsApi;
   }
}
