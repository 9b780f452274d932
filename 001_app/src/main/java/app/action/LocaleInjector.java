/*
 * Static setter that stores a LanguagesInteractor in a ChangeLocaleAction's languagesInteractor
 * field.
 */
package app.action;

import interactors.LanguagesInteractor;

public final class LocaleInjector {
   public static void setLocaleManager(ChangeLocaleAction action, LanguagesInteractor interactor) {
      action.languagesInteractor = interactor;
   }
}
