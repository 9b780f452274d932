/*
 * Gives a WifiAction the SettingsApi whose setCallsEnabled it calls.
 */
package app.action;

import app.settings3.SettingsApi;

public final class WifiActionInjector {

    public static void injectFeatures(WifiAction target, SettingsApi features) {
        target.deviceFeatures = features;
    }
}
