/*
 * Gives an NtpConfigAction its DateAndTimeInteractor by writing the action's dateAndTimeInteractor
 * field directly.
 */
package app.action;

import interactors.DateAndTimeInteractor;

public final class RegistrationActionInjector {

    public static void injectRegistrationDependency(NtpConfigAction target,
                                                    DateAndTimeInteractor dateAndTimeInteractor) {
        target.dateAndTimeInteractor = dateAndTimeInteractor;
    }
}
