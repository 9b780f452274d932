/*
 * Gives a ProvisionMediaAction its ProvisioningInteractor by assigning the action's
 * provisioningInteractor field.
 */
package app.action;

import provisioning.ProvisioningInteractor;

public final class DataPlanActionInjector {

    public static void injectBus(ProvisionMediaAction target, ProvisioningInteractor bus) {
        target.provisioningInteractor = bus;
    }
}
