/*
 * Static setter that assigns the SettingsApi read by StayAwakeAction.execute.
 */
package app.action;

import app.settings3.SettingsApi;

public final class StayAwakeInjector {
   public static void setStayAwakeManager(StayAwakeAction action, SettingsApi settingsApi) {
      action.settings = settingsApi;
   }
}
