/*
 * Static setters that assign an UninstallAppAction's package-private settings and hardware-layer
 * fields directly, so they can be supplied without the application component.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class PackageUninstallActionInjector {

    public static void injectSettings(UninstallAppAction target, CyvanorUseCaseUtils settings) {
        target.cyvanorUseCaseUtils = settings;
    }

    public static void injectFeatures(UninstallAppAction target, SettingsApi features) {
        target.hardwareLayer = features;
    }
}
