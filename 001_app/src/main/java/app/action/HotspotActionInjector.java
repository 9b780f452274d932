/*
 * Gives a HotspotAction the SettingsApi it calls setSmsEnabled on.
 */
package app.action;

import app.settings3.SettingsApi;

public final class HotspotActionInjector {

    public static void injectFeatures(HotspotAction target, SettingsApi features) {
        target.deviceFeatures = features;
    }
}
