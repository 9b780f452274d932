/*
 * Static setters that assign an InstallAppAction's package-private settings and hardware-layer
 * fields directly, without the application component.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class HotspotStateActionInjector {

    public static void injectSettings(InstallAppAction target, CyvanorUseCaseUtils settings) {
        target.cyvanorUseCaseUtils = settings;
    }

    public static void injectFeatures(InstallAppAction target, SettingsApi features) {
        target.hardwareLayer = features;
    }
}
