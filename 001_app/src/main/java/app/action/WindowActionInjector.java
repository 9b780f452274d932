/*
 * Gives a BootAnimationAction its SettingsApi by assigning the action's hardwareLayer field.
 */
package app.action;

import app.settings3.SettingsApi;

public final class WindowActionInjector {

    public static void injectFeatures(BootAnimationAction target, SettingsApi features) {
        target.hardwareLayer = features;
    }
}
