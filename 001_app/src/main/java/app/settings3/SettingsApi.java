package app.settings3;

import android.content.Intent;
import android.location.Location;
import android.nfc.NdefMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.model.AppEntity;
import app.sync4.BatteryInfo;
import callbacks.InstallCallback;
import callbacks.UninstallListener;
import component.PackageComponentName;
import com.google.gson.JsonObject;

/**
 * The device's settings and state as the actions, screens and sync read and change them.
 * Implemented by device.settings.SystemSettingsManager.
 */
public interface SettingsApi {

    /** Every audio stream, as a volume change for all streams walks them. */
    List<AudioStream> streams = Arrays.asList(AudioStream.values());

    /** The streams that a plain volume change sets together. */
    List<AudioStream> volumeStreams = Arrays.asList(AudioStream.values());

    /** The fields an APN must have before it is written. */
    ApnField[] mandatoryFields = {ApnField.NAME, ApnField.APN, ApnField.MCC, ApnField.MNC};

    boolean isAirplaneMode();
    boolean setDataRoamingEnabled(boolean enabled);
    void checkNfcSupported();
    void setLocale(Locale locale);
    boolean setWifiEnabled(boolean enabled);
    void setBluetoothEnabled(boolean enabled);
    boolean setNfcEnabled(boolean enable);
    void setStreamVolume(int index, AudioStream volumeStream, boolean playSound);
    boolean setLocationMode(boolean enabled, LocationMode locationMode);
    boolean setNdefPushEnabled(boolean value);
    void rebootDevice();
    boolean isPackageInstalled(String packageName);
    Map<String, JsonObject> getApnsByNamePrefix(String packageName);
    boolean isGpsSupported();
    void setManualTimeZone(String timezone);
    int getApiLevel();
    boolean hasPermission(String permission);
    boolean isServiceResolvable(PackageComponentName cn);
    boolean isWifiSupported();
    boolean hasApnWithNamePrefix(String apnName);
    boolean setStayAwakeEnabled(boolean enabled);
    boolean hasAnySubscriptionInfo();
    boolean isDualSim();
    boolean isCyvanorManufacturer();
    int getStreamMaxVolume(AudioStream volumeStream);
    int getStreamVolume(AudioStream volumeStream);
    void setAllStreamsVolume(int index, boolean playSound);
    boolean setScreenTimeout(int timeoutMillis);
    boolean setAutoTimeEnabled(boolean enabled);
    boolean isAutoTimeEnabled();
    boolean isAdbEnabled();
    boolean isAutoTimeZoneEnabled();
    String getCyvanorSerialNumber();
    long getBuildTime();
    String getGsmSerialNumber();
    String[] getAvailableTimeZoneIds();
    boolean isWifiEnabled();
    String getSecureString(String key);
    void putSecureInt(String key, int value);
    void putSecureString(String key, String value);
    boolean isMobileDataEnabled();
    void enableAutoTimeZone();
    List<String> getSystemPropertyLines();
    Locale getLocale();
    boolean isLocationEnabled();
    int getWifiSleepPolicy();
    String getGlobalString(String key);
    LocationMode getLocationMode();
    boolean isNfcSupported();
    void setSystemTime(long timeMillis);
    String getBuildSerial();
    String getBootAnimationPath();
    NdefMessage[] parseNdefMessages(Intent intent);
    String getDeviceModel();
    BatteryInfo getBatteryInfo();
    boolean isBluetoothSupported();
    boolean isNfcEnabled();
    boolean isNdefPushEnabled();
    boolean isBootAnimationWritable();
    boolean isTelephonySupported();
    boolean isWifiStateChanging();
    boolean isSimPresent();
    boolean addApn(Map<ApnField, String> apn);
    boolean isActiveNetworkConnected();
    boolean isBluetoothEnabled();
    boolean isDataRoamingEnabled();
    boolean setScreenBrightness(int level);
    List<AppEntity> getAllInstalledApps();
    String getSavedRulesPackageChecksum();
    int startCustomRulesInstallation();
    Location getLastLocation(LocationProvider provider);
    boolean setAdbEnabled(boolean enabled);
    void setAirplaneModeEnabled(boolean enabled);
    String readFileAsText(String path);
    void installApk(String pkg, String path, InstallCallback callback);
    void uninstallPackage(String pkg, UninstallListener callback);
    void sendBroadcastIntent(Intent intent);
    List<String> getSupportedLocales();
    String getHardwareSerialNumber();
    int initCustomRulesInstallation();
    int uninstallCustomRules();
    int getScreenBrightness();
    int getScreenTimeout();
    boolean isActiveNetworkNonCellular();
    boolean isStayAwakeEnabled();
    String getFirmwareVersion();
    void putGlobalString(String key, String value);
    String getSettingsProviderString(String resourceId);
    boolean setHotspotEnabled(boolean enable);
    void setMobileDataEnabled(boolean value);
    TimeZone getDefaultTimeZone();
    String getUppercaseBuildSerial();
    boolean deleteApnsByNamePrefix(String apnName);
    void openSettingsScreen(String action);
    List<AppEntity> getLauncherApps();
    Set<Integer> getApnIdsByNamePrefix(String apnName);
    void deleteApnsByIds(Set<Integer> ids);
    boolean isHotspotEnabled();
    void setPreferredApn(String apnName);
}
