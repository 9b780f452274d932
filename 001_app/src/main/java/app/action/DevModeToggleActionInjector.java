/*
 * Static setters that assign DevModeToggleAction's package-private injected fields directly, so
 * both can be supplied without the application component.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class DevModeToggleActionInjector {

    public static void injectSettings(DevModeToggleAction target, CyvanorUseCaseUtils settings) {
        target.deviceSettings = settings;
    }

    public static void injectFeatures(DevModeToggleAction target, SettingsApi features) {
        target.deviceFeatures = features;
    }
}
