/*
 * Static setters that write PushAction's settingsStore and pushRegistrar fields directly, with the
 * injected CyvanorUseCaseUtils and PushRegistrar.
 */
package app.action;

import app.push.PushRegistrar;
import app.settings3.CyvanorUseCaseUtils;
public final class PushInjector {
   public static void setPushHandler(PushAction action, CyvanorUseCaseUtils settingsStore) {
      action.settingsStore = settingsStore;
   }

   public static void setPushManager(PushAction action, PushRegistrar registrar) {
      action.pushRegistrar = registrar;
   }
}
