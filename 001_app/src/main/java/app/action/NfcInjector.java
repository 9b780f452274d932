/*
 * Static setters that write NfcAction's nfcHandler and nfcManager fields directly, with the two
 * injected types.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class NfcInjector {
   public static void setNfcHandler(NfcAction action, CyvanorUseCaseUtils settingsStore) {
      action.nfcHandler = settingsStore;
   }

   public static void setNfcManager(NfcAction action, SettingsApi settingsApi) {
      action.nfcManager = settingsApi;
   }
}
