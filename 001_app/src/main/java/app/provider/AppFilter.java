/*
 * Builds fixed sets of package names once, when the class loads, and hands them to callers. It
 * also provides a name-based check for protected apps. The allowed and kiosk sets are filled from
 * the vendor and system sets at that moment, so later edits to vendorPackages do not reach them.
 * The getters return the live shared sets, so a caller that adds or removes entries changes what
 * every later caller sees.
 */
package app.provider;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AppFilter {

    public static Set<String> vendorPackages = new HashSet<>();
    /**
     * Only read while building allowedPackages. One name here also appears in vendorPackages and
     * counts once in the union.
     */
    private static Set<String> systemPackages = new HashSet<>();

    public static Set<String> allowedPackages = new HashSet<>();

    public static Set<String> restrictedPackages = new HashSet<>();

    public static Set<String> kioskPackages = new HashSet<>();

    static {
        vendorPackages.add("com.cyvanor.settings");
        vendorPackages.add("com.cyvanor.fms");
        vendorPackages.add("com.cyvanor.launcher");
        vendorPackages.add("com.cyvanor.provision");
        vendorPackages.add("com.cyvanor.otaclient");
        vendorPackages.add("com.cyvanor.safeguard");
        vendorPackages.add("com.cyvanor.live_support");
        vendorPackages.add("com.cyvanor.privilegedservice");

        systemPackages.add("com.mediatek.bluetooth");
        systemPackages.add("com.android.providers.downloads.ui");
        systemPackages.add("com.kingroot.kinguser");
        systemPackages.add("com.android.inputmethod.latin");
        systemPackages.add("com.sec.android.app.samsungapps");
        systemPackages.add("com.sec.android.app.camera");
        systemPackages.add("com.mediatek.camera");
        systemPackages.add("com.mediatek.filemanager");
        systemPackages.add("com.google.android.gms");
        systemPackages.add("com.sec.android.gallery3d");
        systemPackages.add("com.android.gallery3d");
        systemPackages.add("com.rsupport.rs.activity.rsupport.aas2");
        systemPackages.add("com.sec.android.app.myfiles");
        systemPackages.add("com.nxp.nfc.se");
        systemPackages.add("com.android.stk");
        systemPackages.add("com.android.vending");
        systemPackages.add("com.android.dialer");
        systemPackages.add("com.cyvanor.launcher");

        allowedPackages.add("com.android.settings");
        allowedPackages.addAll(systemPackages);
        allowedPackages.addAll(vendorPackages);

        // Every name placed here is also in allowedPackages at load: the settings package
        // directly, the other two through systemPackages.
        restrictedPackages.add("com.android.settings");
        restrictedPackages.add("com.android.dialer");
        restrictedPackages.add("com.mediatek.filemanager");

        kioskPackages.add("com.android.settings");
        kioskPackages.addAll(vendorPackages);
    }

    public static Set<String> getKioskPackages(Context context) {
        return kioskPackages;
    }

    /**
     * The packages always added to the synced app whitelist (the dashboard's "appWhiteList"):
     * allowedPackages, the shared instance. context is unused.
     */
    public static Set<String> getDevWhiteList(Context context) {
        return allowedPackages;
    }

    /**
     * Case-sensitive substring test, so "com.example.cameraapp" counts but "com.example.Camera"
     * does not. A null name throws NullPointerException at the first contains call.
     */
    public static boolean isProtectedApp(String packageName) {
        if (packageName.contains("camera") ||
                packageName.contains("gallery") ||
                packageName.contains("launcher") ||
                packageName.contains("dialer") ) {
            return true;
        }
        return false;
    }
}
