/*
 * Stores a dagger.Lazy in a SetLocationPolicyAction, so the LocationPollingScheduler is only
 * created or looked up when get is called on it.
 */
package app.action;

import app.location.LocationPollingScheduler;

public final class ProfileActionInjector {

    public static void injectProfileDependency(SetLocationPolicyAction target,
                                               dagger.Lazy<LocationPollingScheduler> routineManager) {
        target.mRoutineManager = routineManager;
    }
}
