/*
 * Static setters that write DevModeAction's device and settings fields directly, with the two
 * injected types.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class DevModeInjector {
   public static void setDevModeHandler(DevModeAction action, CyvanorUseCaseUtils settingsStore) {
      action.device = settingsStore;
   }

   public static void setDevModeManager(DevModeAction action, SettingsApi settingsApi) {
      action.settings = settingsApi;
   }
}
