/*
 * Static helper that assigns a CyvanorUseCaseUtils to a LookAndFeelAction's field directly,
 * outside the application component.
 */
package app.action;

import app.settings3.CyvanorUseCaseUtils;
public final class AirplaneActionInjector {

    public static void injectSettings(LookAndFeelAction target, CyvanorUseCaseUtils settingsStore) {
        target.cyvanorUseCaseUtils = settingsStore;
    }

}
