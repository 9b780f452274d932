/*
 * Static setter that stores a CustomIdStore in a CustomIdPolicyAction's customIdStore field.
 */
package app.action;

import customid.CustomIdStore;

public final class CustomIdPolicyInjector {
   public static void setCustomIdHandler(CustomIdPolicyAction action, CustomIdStore store) {
      action.customIdStore = store;
   }
}
