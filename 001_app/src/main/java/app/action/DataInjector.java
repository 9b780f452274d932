/*
 * Static setter that assigns the SettingsApi used as a DataAction's dataManager.
 */
package app.action;

import app.settings3.SettingsApi;

public final class DataInjector {
   public static void setDataManager(DataAction action, SettingsApi settingsApi) {
      action.dataManager = settingsApi;
   }
}
