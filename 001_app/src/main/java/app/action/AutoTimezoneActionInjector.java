/*
 * Supplies a SetAutoTimezoneAction with its DateAndTimeInteractor by writing the action's
 * dateAndTimeInteractor field directly, with no check on the argument.
 */
package app.action;

import interactors.DateAndTimeInteractor;

public final class AutoTimezoneActionInjector {

    public static void injectTimezoneDependency(SetAutoTimezoneAction target,
                                                DateAndTimeInteractor dateAndTimeInteractor) {
        target.dateAndTimeInteractor = dateAndTimeInteractor;
    }
}
