/*
 * Static setters that assign ChangeVolumeAction's package-private injected fields directly, so
 * they can be supplied without the application component.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class ChangeVolumeActionInjector {

    public static void injectSettings(ChangeVolumeAction target, CyvanorUseCaseUtils settings) {
        target.deviceSettings = settings;
    }

    public static void injectFeatures(ChangeVolumeAction target, SettingsApi features) {
        target.deviceFeatures = features;
    }
}
