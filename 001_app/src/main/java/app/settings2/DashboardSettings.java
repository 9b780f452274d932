/*
 * Reads and writes name/value string settings kept in a content provider that is addressed by a
 * content URI string, matching rows on the name column and reading the value column. getSetting
 * queries for the first matching row and returns its value or null, logging and absorbing any
 * exception; getSettingOrDefault swaps a null for a fallback. setSetting reads the current value
 * first, skips unchanged writes except for three keys, then deletes, updates or inserts, and
 * broadcasts the change with an action chosen by URI. The remaining methods wrap these for fixed
 * keys on either the settings or the syncdata URI.
 */
package app.settings2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import logging.Logger;
import app.provider.SettingsColumns;
import com.cyvanor.fms.R;

public class DashboardSettings {

    /**
     * Returns the value of the first matching row, or null when the cursor is null or empty or the
     * query throws; the finally block closes the cursor on every path.
     */
    public static String getSetting(Context context, String key, String contentUri) {
        Uri uri = Uri.parse(contentUri);
        // The key is placed inside single quotes in the selection, e.g. key fleetId gives name =
        // 'fleetId', and no selection arguments are passed.
        String selection = String.format("%s = '%s'", "name", key);
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(uri,
                    SettingsColumns.PROJECTION, selection, null,
                    null);

            String value = null;

            if (cursor != null && cursor.moveToFirst())
                value = cursor.getString(cursor.getColumnIndex("value"));
            Logger.debug(String.format("get %s = %s", key, value));

            return value;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Reached only when the query or read threw, after the error has been logged.
        return null;
    }

    /**
     * def replaces only a null result, so a stored empty string is returned as it is.
     */
    public static String getSettingOrDefault(Context context, String key, String contentUri,
            String def) {
        String value = getSetting(context, key, contentUri);
        return value != null ? value : def;
    }

    /**
     * Null-aware equality: two nulls are equal and a null never equals a non-null, e.g. (null, "")
     * gives false.
     */
    public static boolean valuesEqual(String currentValue, String value) {
        if (currentValue == null && value == null)
            return true;

        return currentValue != null && currentValue.equals(value);
    }



    /**
     * The action depends on which of the two known provider URIs was used; any other URI leaves
     * the intent with no action, but both extras are still added and the broadcast is still sent.
     */
    public static void broadcastChange(Context context, String key, String value, String contentUri) {
        Intent intent = new Intent();
        switch (contentUri) {
        case "content://com.cyvanor.fms.dashboard.provider/settings":
            intent.setAction("com.cyvanor.intent.action.SETTING_CHANGED");
            break;
        case "content://com.cyvanor.fms.dashboard.provider/syncdata":
            intent.setAction("com.cyvanor.intent.action.SYNC_DATA_CHANGED");
            break;
        }
        intent.putExtra("com.cyvanor.intent.action.extra_SETTING_KEY", key);
        intent.putExtra("com.cyvanor.intent.action.extra_SETTING_VALUE", value);
        context.sendBroadcast(intent);
    }

    /**
     * Removes matching rows directly, with no read of the old value and no broadcast, unlike
     * setSetting called with a null value.
     */
    public static void deleteSetting(Context context, String key, String contentUri) {
        Uri uri = Uri.parse(contentUri);
        context.getApplicationContext().getContentResolver().delete(uri,
                String.format("%s = '%s'", "name", key), null);
    }

    /**
     * Sets device property
     */
    public static void setSetting(Context context, String key, String value, String contentUri) {
        String currentValue;
        Logger.debug(String.format("setProp: %s = %s", key, value));
        // The current value is read first so that an unchanged write can return before touching
        // the provider or broadcasting.
        currentValue = getSetting(context, key, contentUri);

        // cyvanorId, appWhiteList and customId are always rewritten and rebroadcast even when the
        // value is unchanged; every other key with an equal value returns here.
        if (valuesEqual(currentValue, value) && !"cyvanorId".equals(key) && !"appWhiteList".equals(key) && !"customId".equals(key)) {
            return;
        }

        String selection = String.format("%s = '%s'", "name", key);
        Uri uri = Uri.parse(contentUri);

        ContentResolver contentResolver = context.getContentResolver();

        // A null value means removal: the row is deleted and the broadcast carries a null value
        // extra.
        if (value == null) {
            contentResolver.delete(uri, selection, null);
            broadcastChange(context, key, value, contentUri);
        } else {
            // Queries again instead of relying on currentValue, because a null from getSetting
            // does not show whether a row exists.
            Cursor cursor = contentResolver.query(uri, SettingsColumns.PROJECTION, selection, null,
                    null);

            // With no cursor from the provider, nothing is written and no broadcast is sent.
            if (cursor == null)
                return;

            // An existing row gets only its value updated; otherwise a new row holding both name
            // and value is inserted.
            if (cursor.moveToFirst()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("value", value);
                contentResolver.update(uri, contentValues, selection, null);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", key);
                contentValues.put("value", value);
                contentResolver.insert(uri, contentValues);
            }
            // The broadcast is sent after the update or insert call has returned.
            broadcastChange(context, key, value, contentUri);

            cursor.close();
        }
    }

    /**
     * Falls back to submarine_off when no row exists or the read fails.
     */
    public static String getSubmarine(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "submarine", "content://com.cyvanor.fms.dashboard.provider/settings", "submarine_off");
    }

    public static String getCustomId(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "customId", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                null);
    }

    /**
     * Boolean.parseBoolean returns true only for a case-insensitive "true", so a missing row, a
     * failed read (null) or any other text reads as false; the Wi-Fi and Bluetooth checks below
     * behave the same way.
     */
    public static boolean isLocationControlled(Context context) {
        return Boolean.parseBoolean(
                getSetting(context, "device_controlled_location",
                        "content://com.cyvanor.fms.dashboard.provider/settings"));
    }

    public static boolean isWifiControlled(Context context) {
        return Boolean
                .parseBoolean(getSetting(context, "device_controlled_wifi",
                        "content://com.cyvanor.fms.dashboard.provider/settings"));
    }

    public static boolean isBluetoothControlled(Context context) {
        return Boolean
                .parseBoolean(getSetting(context, "device_controlled_bluetooth",
                        "content://com.cyvanor.fms.dashboard.provider/settings"));
    }
    /**
     * Falls back to the localized unknown string; the fleet id, organization and profile getters
     * below use the same fallback.
     */
    public static String getFleetName(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "fleetName", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                context.getString(R.string.unknown));
    }

    public static String getFleetId(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "fleetId", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                context.getString(R.string.unknown));
    }

    public static String getOrganizationName(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "organizationName", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                context.getString(R.string.unknown));
    }

    public static String getOrganizationId(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "organizationId", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                context.getString(R.string.unknown));
    }

    public static String getProfileName(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "profileName", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                context.getString(R.string.unknown));
    }

    /**
     * Null means there is no lastSync row or the read failed.
     */
    public static String getLastSync(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "lastSync", "content://com.cyvanor.fms.dashboard.provider/syncdata",
                null);
    }

    public static void setCustomId(Context context, String val) {
        setSetting(context.getApplicationContext(), "customId", val,
                "content://com.cyvanor.fms.dashboard.provider/syncdata");
    }

    public static void setBranding(Context context, String val) {
        setSetting(context.getApplicationContext(), "cyvanor.branding", val,
                "content://com.cyvanor.fms.dashboard.provider/settings");
    }

    public static void setSubmarine(Context context, String submarine) {
        setSetting(context.getApplicationContext(), "submarine",
                submarine, "content://com.cyvanor.fms.dashboard.provider/settings");
    }

    //WIFI settings

    public static void clearWifiConfig(Context context) {
        // Writes empty strings rather than null so the rows stay in place; each of the three keys
        // whose value was not already empty gets its own change broadcast.
        Logger.info("clearing wifi config");
        DashboardSettings
                .setSetting(context.getApplicationContext(), "wifi.ssid",
                        "", "content://com.cyvanor.fms.dashboard.provider/settings");
        DashboardSettings
                .setSetting(context.getApplicationContext(), "wifi.password",
                        "", "content://com.cyvanor.fms.dashboard.provider/settings");
        DashboardSettings.setSetting(context.getApplicationContext(),
                "wifi.security",
                "", "content://com.cyvanor.fms.dashboard.provider/settings");
    }

    /**
     * The empty default means callers never get null when no SSID is stored.
     */
    public static String getWifiSsid(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "wifi.ssid",
                "content://com.cyvanor.fms.dashboard.provider/settings",
                "");
    }

    /**
     * The value is stored as the given string; no range or format check is made here.
     */
    public static void setVolumePercentage(Context context, String value) {
        setSetting(context.getApplicationContext(), "volume_percentage", value, "content://com.cyvanor.fms.dashboard.provider/settings");

    }

    /**
     * Returns an empty string when the setting is unset or cannot be read.
     */
    public static String getAutoLaunch(Context context) {
        return getSettingOrDefault(context.getApplicationContext(), "auto.launch", "content://com.cyvanor.fms.dashboard.provider/settings", "");
    }

    public static void setAutoLaunch(Context context, String autoLaunch) {
        setSetting(context.getApplicationContext(), "auto.launch", autoLaunch, "content://com.cyvanor.fms.dashboard.provider/settings");
    }
}
