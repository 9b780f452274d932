package app.action;

import a5.ProvisioningInteractor;

public final class DataPlanActionInjector {

    /**
     * Sets provisioningInteractor on the target directly; keep that field non-private.
     */
    public static void injectBus(ProvisionMediaAction target, ProvisioningInteractor bus) {
        target.provisioningInteractor = bus;
    }
}
