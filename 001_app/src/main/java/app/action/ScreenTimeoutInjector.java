/*
 * Static setter that assigns the SettingsApi read by ScreenTimeoutAction.execute.
 */
package app.action;

import app.settings3.SettingsApi;

public final class ScreenTimeoutInjector {
   public static void setSettings(ScreenTimeoutAction action, SettingsApi settingsApi) {
      action.settings = settingsApi;
   }
}
