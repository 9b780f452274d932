/*
 * Static setter that stores an AutoLaunchPreference in a CleanerAction's autoLaunchPreference
 * field.
 */
package app.action;

import prefs.AutoLaunchPreference;

public final class CleanerInjector {
   public static void setCleanerHandler(CleanerAction action, AutoLaunchPreference preference) {
      action.autoLaunchPreference = preference;
   }
}
