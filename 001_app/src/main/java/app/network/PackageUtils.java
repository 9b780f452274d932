package app.network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.fms.ApplicationObject;
import app.provider.AppFilter;
import logging.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageUtils {

  /**
   * API 28 replaced GET_SIGNATURES with GET_SIGNING_CERTIFICATES. The flag is chosen once, at
   * class load, for the running device.
   */
  public static final int PACKAGE_FLAGS =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
          ? PackageManager.GET_SIGNING_CERTIFICATES
          : PackageManager.GET_SIGNATURES;

  public static Set<ApplicationObject> getInstalledApps(
      final Context context, boolean withInstaller) {
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packageInfoList =
        pm.getInstalledPackages(PackageManager.GET_META_DATA | PACKAGE_FLAGS);
    Set<ApplicationObject> installed = new HashSet<ApplicationObject>();
    for (PackageInfo pi : packageInfoList) {
      boolean isUpdatedSystem = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
      boolean isSystem = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;

      boolean isCyvanorApp = AppFilter.vendorPackages.contains(pi.packageName);

      // Keeps user-installed apps. Any package in AppFilter.vendorPackages is kept even when it is
      // a system or updated system app.
      if ((!isUpdatedSystem && !isSystem) || isCyvanorApp) {
        ApplicationObject anItem;
        anItem = new ApplicationObject(pi);
        if (withInstaller) {
          // The installer can be null when the platform does not know it, for example for
          // sideloaded packages.
          anItem.setInstaller(pm.getInstallerPackageName(pi.packageName));
        }
        installed.add(anItem);
      }
    }
    return installed;
  }

  public static Drawable getAppIcon(final Context context, String packageName, int size) {
    try {

      Drawable appIcon = context.getPackageManager().getApplicationIcon(packageName);

      // Adaptive icons are not BitmapDrawables, so they are first drawn at their intrinsic size
      // onto an ARGB_8888 bitmap and then scaled to size x size.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          && appIcon instanceof AdaptiveIconDrawable) {
        Bitmap bitmap =
            Bitmap.createBitmap(
                appIcon.getIntrinsicWidth(),
                appIcon.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        appIcon.draw(canvas);
        appIcon = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, size, size, true));
      }

      // This also matches the BitmapDrawable built above. Drawables of any other type are returned
      // at their own size.
      if (appIcon instanceof BitmapDrawable) {
        Bitmap bitMap = ((BitmapDrawable) appIcon).getBitmap();
        appIcon =
            new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitMap, size, size, true));
      }
      return appIcon;
    } catch (PackageManager.NameNotFoundException e) {
      // Null means the package is not installed or its name is unknown, and callers must handle
      // it.
      return null;
    }
  }

  public static String getAppLabel(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    ApplicationInfo info = null;
    try {
      info = pm.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    // Null when the package is not found.
    return (String) ((info != null) ? pm.getApplicationLabel(info) : null);
  }

  public static Set<ApplicationObject> getCoreApps(Context context) {
    return getAppsByPackageNames(
        context, AppFilter.vendorPackages, AppType.CYVANOR_CORE_APP);
  }

  public static Set<ApplicationObject> getAppsByPackageList(Context context, List<ApplicationObject> applicationObjectList) {
    Set<String> packageSet = new HashSet<String>();

    // Only the package names are kept. The result is rebuilt from current PackageManager data, not
    // from the objects passed in.
    for ( ApplicationObject applicationObject : applicationObjectList ) {
         packageSet.add(applicationObject.packageName);
    }
    return getAppsByPackageNames(context, packageSet, AppType.NORMAL_APP);
  }

  public static enum AppType {
    CYVANOR_CORE_APP,
    NORMAL_APP
  }

  public static Intent getLaunchIntent(Context context, String packageName) {
    return context.getPackageManager().getLaunchIntentForPackage(packageName);
  }

  public static PackageInfo getPackageInfoOrNull(
      Context context, String packageName, int flags) {
    try {
      return context.getPackageManager().getPackageInfo(packageName, flags);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static PackageInfo getPackageInfoWithSignatures(Context context, String packageName) {
    return getPackageInfoOrNull(context, packageName, PACKAGE_FLAGS);
  }

  public static PackageInfo getPackageInfoWithMetaData(Context context, String packageName) {
    return getPackageInfoOrNull(
        context, packageName, PackageManager.GET_META_DATA | PACKAGE_FLAGS);
  }

  /**
   * Packages that are not installed are skipped without error, so the result can be smaller than
   * packageNames. appType only controls extra logging.
   */
  public static Set<ApplicationObject> getAppsByPackageNames(Context context, Set<String> packageNames, AppType appType) {
    Set<ApplicationObject> installedPackages = new HashSet<ApplicationObject>();

    for (String packageName : packageNames) {
      Logger.info("packageName = " + packageName);
      PackageInfo packageInfo = getPackageInfoWithMetaData(context, packageName);
      if (packageInfo != null) {
        ApplicationObject packageInfoObject = new ApplicationObject(packageInfo);
        installedPackages.add(packageInfoObject);
        if (appType == AppType.NORMAL_APP) {
          Logger.info("Installed : " + packageInfoObject);
        }
      }
    }

    return installedPackages;
  }
}
