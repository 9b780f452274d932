/*
 * Writes the CleanerConfig field of a CleanerAction directly.
 */
package app.action;

import prefs.CleanerConfig;

public final class CleanerInjector {
   public static void setCleanerHandler(CleanerAction action, CleanerConfig preference) {
      action.cleanerConfig = preference;
   }
}
