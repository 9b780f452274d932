package com.cyvanor.fms.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import java.util.TimeZone;

import logging.Logger;

/**
 * Static helpers of the dashboard screens: reads the GPS and automatic time state and the time
 * zone name, shows a short message and opens a system settings screen.
 */
public final class SystemSettings {

    private SystemSettings() {
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAutoTimeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName();
    }

    public static void showMessage(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing settings activity is logged, not thrown.
     */
    public static void openSettings(Activity activity, String action) {
        try {
            activity.startActivity(new Intent(action));
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
