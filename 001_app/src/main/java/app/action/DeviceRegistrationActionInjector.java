/*
 * Static setters that assign each of DeviceRegistrationAction's three package-private injected
 * fields directly, so the API client, settings and features can be supplied without the
 * application component.
 */
package app.action;

import app.network.BackendApi;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
public final class DeviceRegistrationActionInjector {

    public static void injectApiClient(DeviceRegistrationAction target, BackendApi apiClient) {
        target.apiClient = apiClient;
    }

    public static void injectSettings(DeviceRegistrationAction target, CyvanorUseCaseUtils settings) {
        target.deviceSettings = settings;
    }

    public static void injectFeatures(DeviceRegistrationAction target, SettingsApi features) {
        target.deviceFeatures = features;
    }
}
