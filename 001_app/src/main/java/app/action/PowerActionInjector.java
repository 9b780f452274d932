/*
 * Gives a SetAutoTimeAction its DateAndTimeInteractor by writing the action's
 * dateAndTimeInteractor field directly.
 */
package app.action;

import interactors.DateAndTimeInteractor;

public final class PowerActionInjector {

    public static void injectPowerDependency(SetAutoTimeAction target,
                                             DateAndTimeInteractor dateAndTimeInteractor) {
        target.dateAndTimeInteractor = dateAndTimeInteractor;
    }
}
