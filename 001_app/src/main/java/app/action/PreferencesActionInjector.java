/*
 * Gives a SetIntentFirewallAction its IntentFirewallInteractor and SharedPreferences through two
 * separate setters. Each setter writes one field, so they are independent and may be called in
 * either order.
 */
package app.action;

import android.content.SharedPreferences;

import firewall.IntentFirewallInteractor;

public final class PreferencesActionInjector {

    public static void injectPreferencesDependency(SetIntentFirewallAction target,
                                                   IntentFirewallInteractor intentFirewallInteractor) {
        target.intentFirewallInteractor = intentFirewallInteractor;
    }

    public static void injectPreferences(SetIntentFirewallAction target,
                                         SharedPreferences sharedPrefs) {
        target.sharedPrefs = sharedPrefs;
    }
}
