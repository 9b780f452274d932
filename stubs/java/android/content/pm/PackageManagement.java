/*
 * Stand-in for the vendor's privileged package-management API android.content.pm.PackageManagement
 * that installer.LegacyInstaller uses below Android 10. Delete goes to PackageManager's hidden
 * deletePackage (Robolectric's package manager records it and calls the observer). The hidden
 * observer-based install is gone from current platforms: install is called by reflection where the
 * platform still has it, and otherwise fails with UnsupportedOperationException before anything is
 * waited for. getInstalledUserApps lists the non-system apps through PackageManager.
 */
package android.content.pm;

import android.net.Uri;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PackageManagement {

    private PackageManagement() {
    }

    public static void installPackage(PackageManager packageManager, Uri packageUri,
            IPackageInstallObserver observer, int flags, String installerPackageName) {
        Method install;
        try {
            install = packageManager.getClass().getMethod("installPackage", Uri.class,
                    IPackageInstallObserver.class, int.class, String.class);
        } catch (NoSuchMethodException e) {
            throw new UnsupportedOperationException("installPackage with an observer is not available", e);
        }
        try {
            install.invoke(packageManager, packageUri, observer, flags, installerPackageName);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * The installed apps that are not part of the system image (no FLAG_SYSTEM), by package name:
     * the apps the cleaner (GarriRenService) may remove.
     */
    public static List<String> getInstalledUserApps(PackageManager packageManager) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    public static void deletePackage(PackageManager packageManager, String packageName,
            IPackageDeleteObserver observer, int flags) {
        packageManager.deletePackage(packageName, observer, flags);
    }
}
