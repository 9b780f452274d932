/*
 * Static setters that write an ApnAction's two injected fields directly, instead of going through
 * the component injection done in its constructor.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class ApnInjector {
   public static void setApnHandler(ApnAction action, CyvanorUseCaseUtils settingsStore) {
      action.apnHandler = settingsStore;
   }

   public static void setApnManager(ApnAction action, SettingsApi settingsApi) {
      action.apnManager = settingsApi;
   }
}
