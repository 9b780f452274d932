/*
 * Static setter that stores a ProvisioningInteractor in a SetExternalProvisioningAction's
 * provisioningInteractor field.
 */
package app.action;

import provisioning.ProvisioningInteractor;

public final class ExternalProvisioningInjector {
   public static void setProvisioningHandler(SetExternalProvisioningAction action, ProvisioningInteractor interactor) {
      action.provisioningInteractor = interactor;
   }
}
