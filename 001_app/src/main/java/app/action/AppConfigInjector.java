/*
 * Static setter that assigns an AppConfigInteractor to an AppConfigAction's appConfigInteractor
 * field, replacing any value it held.
 */
package app.action;

import appconfig.AppConfigInteractor;

public final class AppConfigInjector {
   public static void setAppConfigHandler(AppConfigAction action, AppConfigInteractor interactor) {
      action.appConfigInteractor = interactor;
   }
}
