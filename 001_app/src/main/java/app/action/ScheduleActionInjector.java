/*
 * Static setters that assign a ToggleBeamAction's package-private settings and hardware-layer
 * fields directly, without the application component.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class ScheduleActionInjector {

    public static void injectSettings(ToggleBeamAction target, CyvanorUseCaseUtils settings) {
        target.cyvanorUseCaseUtils = settings;
    }

    public static void injectFeatures(ToggleBeamAction target, SettingsApi mLayer) {
        target.hardwareLayer = mLayer;
    }
}
