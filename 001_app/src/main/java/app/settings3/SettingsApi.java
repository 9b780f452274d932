/*
 * Declares the device state queries and switches that the rest of the program calls, with no
 * behaviour of its own beyond three constants. Both stream lists hold all six AudioStream values
 * in declaration order, from ALARM to VOICE_CALL, and mandatoryFields names four ApnField keys.
 * Stream methods take AudioStream and location methods take LocationMode and LocationProvider, so
 * the enums in this package fix which values a caller can pass.
 */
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

    /**
     * Airplane mode can also be set through setAirplaneModeEnabled and setAirplaneMode, which both
     * take a boolean and return nothing.
     */
    boolean isAirplaneMode();
    boolean setWifiEnabled(boolean enabled);
    void requestPermission();
    void setLocale(Locale locale);
    boolean setCallsEnabled(boolean enabled);
    void setRingerSilent(boolean isSilent);
    boolean setFlag(boolean enable);
    /**
     * This setter names its stream, while setStreamVolume takes only an index and a mute flag, and
     * isStreamMuted takes an int stream type rather than an AudioStream.
     */
    void setStreamMuted(int index, AudioStream volumeStream, boolean isMute);
    /**
     * The flag carries on or off because LocationMode has no off value; getValue of the mode gives
     * its lower-case name, e.g. HIGH_ACCURACY gives "high_accuracy".
     */
    boolean setLocationMode(boolean enabled, LocationMode locationMode);
    boolean setSilentMode(boolean value);
    void resetDefaults();
    boolean isPackageAllowedOnSim(String packageName);
    Map<String, JsonObject> getRulesByPackage(String packageName);
    boolean isCharging();
    void setDefaultSmsApp(String timezone);
    int getBatteryPercent();
    boolean isPackageAllowed(String permission);
    boolean isRuleMatched(PackageComponentName cn);
    boolean isNetworkConnected();
    boolean isInstalled(String apnName);
    boolean setDataEnabled(boolean enabled);
    boolean isDeviceAdmin();
    boolean isVpnActive();
    boolean isDarkMode();
    /**
     * Both volume reads take one of the six AudioStream values, so a level and its maximum can be
     * read for the same stream.
     */
    int getStreamMaxVolume(AudioStream volumeStream);
    int getStreamVolume(AudioStream volumeStream);
    void setStreamVolume(int index, boolean isMute);
    boolean isStreamMuted(int streamType);
    boolean setDeveloperMode(boolean enabled);
    boolean isSafeModeRaw();
    boolean isEnabled();
    boolean isHapticEnabled();
    String getImei();
    long getLastSyncTime();
    String getDefaultSmsApp();
    String[] getBlockedNumbers();
    boolean isUsbConnected();
    String getAccountType(String key);
    void setAccountSlot(String key, int accountType);
    void putSecureString(String key, String value);
    boolean isBootCompleted();
    void clearCache();
    List<String> getInstalledPackages();
    Locale getLocale();
    boolean isRoaming();
    int getPollInterval();
    String getPackageLabel(String key);
    LocationMode getLocationMode();
    boolean isProximityNear();
    void setTimeout(long timeout);
    String getDeviceModel();
    String getLocaleTag();
    NdefMessage[] parseNdefMessages(Intent intent);
    String getCountryIso();
    BatteryInfo getBatteryInfo();
    boolean isCyvanorDevice();
    boolean isScreenOn();
    boolean isNdefPushEnabled();
    boolean isNfcEnabled();
    boolean isTablet();
    boolean isCallActive();
    boolean isLocationEnabled();
    /**
     * The APN arrives keyed by ApnField, the same type as the four mandatoryFields.
     */
    boolean addRuleMap(Map<ApnField, String> apn);
    boolean isAdminActive();
    boolean isWifiEnabled();
    boolean isBluetoothEnabled();
    boolean isSimAllowed(int level);
    List<AppEntity> getActiveRules();
    String getSavedRulesPackageChecksum();
    int startCustomRulesInstallation();
    /**
     * Takes GPS or NETWORK, the two LocationProvider values, and returns an
     * android.location.Location.
     */
    Location getLastLocation(LocationProvider provider);
    boolean setVibrateEnabled(boolean enabled);
    void setAirplaneModeEnabled(boolean enabled);
    String resolveRule(String path);
    /**
     * Neither this nor uninstallPackage returns anything, so any outcome can reach the caller only
     * through the InstallCallback or UninstallListener it passes.
     */
    void addRule(String pkg, String path, InstallCallback callback);
    void uninstallPackage(String pkg, UninstallListener callback);
    void sendBroadcastIntent(Intent intent);
    List<String> getEnabledRules();
    String getSubscriberId();
    int initCustomRulesInstallation();
    int uninstallCustomRules();
    int getStatusCode();
    int getCallCount();
    boolean isSaveEnabled();
    boolean isPending();
    String getActiveProfileName();
    void updateRule(String key, String value);
    String getSettingsProviderString(String resourceId);
    boolean setSmsEnabled(boolean enable);
    void setAirplaneMode(boolean value);
    TimeZone getTimeZone2();
    String getCarrierName();
    boolean isAppInstalled(String apnName);
    void removeRule(String action);
    List<AppEntity> getRules();
    Set<Integer> getBlockedIds(String apnName);
    void setBlockedIds(Set<Integer> ids);
    boolean isProfileActive();
    void isRuleInstalled(String apnName);
}
