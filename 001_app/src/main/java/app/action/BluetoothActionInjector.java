/*
 * Static setters that assign BluetoothAction's package-private injected fields directly, so they
 * can be supplied without the application component.
 */
package app.action;

import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class BluetoothActionInjector {

    public static void injectSettings(BluetoothAction target, CyvanorUseCaseUtils settings) {
        target.deviceSettings = settings;
    }

    public static void injectFeatures(BluetoothAction target, SettingsApi features) {
        target.deviceFeatures = features;
    }
}
