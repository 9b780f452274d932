/*
 * Gives a LookAndFeelAction its SettingsStore by assigning it straight to the action's
 * cyvanorUseCaseUtils field.
 */
package app.action;

import app.settings3.SettingsStore;

public final class AirplaneActionInjector {

    public static void injectSettings(LookAndFeelAction target, SettingsStore settingsStore) {
        target.cyvanorUseCaseUtils = settingsStore;
    }

}
