/*
 * Gives a SecureTokenAction its ProvisioningInteractor by assigning the action's
 * provisioningInteractor field.
 */
package app.action;

import provisioning.ProvisioningInteractor;

public final class SyncFlagActionInjector {

    public static void injectBus(SecureTokenAction target, ProvisioningInteractor bus) {
        target.provisioningInteractor = bus;
    }
}
