/*
 * Static setters that write DisableGpsAction's settingsStore and settingsApi fields directly, with
 * the injected CyvanorUseCaseUtils and SettingsApi.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class GpsInjector {
   public static void setGpsHandler(DisableGpsAction action, CyvanorUseCaseUtils settingsStore) {
      action.settingsStore = settingsStore;
   }

   public static void setGpsManager(DisableGpsAction action, SettingsApi settingsApi) {
      action.settingsApi = settingsApi;
   }
}
