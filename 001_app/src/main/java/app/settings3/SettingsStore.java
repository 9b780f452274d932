/*
 * Declares the agent's device utilities as abstract methods, from stored settings and resource
 * strings to file copies and logging. Its one default method, getSettingAsBoolean(key, value),
 * forwards to the three-argument overload with false as the fallback. exportToFile is the only
 * method returning an RxJava Completable; the rest return plain values or nothing.
 */
package app.settings3;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.AppEntity;
import component.PackageComponentName;
import io.reactivex.rxjava3.core.Completable;

/**
 * The agent's device utilities: identity, stored settings, files and logs, as the actions,
 * services and sync use them. Implemented by device.settings.FmsDeviceManager.
 */
public interface SettingsStore {

    String getFormattedName(PackageComponentName component);
    String getLanguage();
    String getResourceName(int code);
    String getPathFor(String key);
    String getCurrentPath();
    /**
     * The returned Completable signals completion or an error, so the caller subscribes to learn
     * whether the export finished.
     */
    Completable exportToFile(String url, File dest);
    String normalizeName(String token);
    /**
     * The only method here that takes AudioStream values, as a set of streams to leave out.
     */
    void applySettings(int percent, boolean muted, Set<AudioStream> exclude);
    String getNameFor(boolean time);
    List<AppEntity> getProfiles();
    List<AppEntity> getAllProfiles();
    String getNormalizedId();
    boolean isSupported();
    PackageComponentName findRecord(String value);
    String resolvePath(String path, String algorithm);
    String readFileAsString(File file, String algorithm);
    boolean hasPendingChanges();
    String formatMessage(int name);
    boolean applyBatch(Map<String, String> apn);
    String readToken();
    String getDefaultName();
    String getStringResource(int code);
    boolean containsValue(String input, String regex);
    String getOperatorName();
    void copyFile(File from, File to);
    String getSettingValue(String value, String algorithm);
    void putSetting(String tag, String s);
    void setTimestamp(long interval);
    boolean isFileValid(File file);
    void flushToDisk();
    void broadcastNfcAdapterNull();
    byte[] decodeBytes(String s);
    String getUuid();
    void deleteEntry(String actionName);
    void saveEntry(String key, String value);
    /**
     * The abstract overload that the two-argument default calls with false.
     */
    boolean getSettingAsBoolean(String key, String value, boolean defaultValue);

    /**
     * The setting as a boolean, false when it is not stored (the lock state, the location
     * polling flag, the last sync result).
     */
    default boolean getSettingAsBoolean(String key, String value) {
        // Adds no logic of its own: a stored value is whatever the three-argument overload makes
        // of it.
        return getSettingAsBoolean(key, value, false);
    }
    void refresh();
    void removeSetting(String path);
    void putPreference(String tag, String message);
    void logInfo(String tag, String message);
    boolean containsKey(String path);
    void reset();
    String getCountry();
    void commit();
    String getSetting(String key);
    String readSetting(String key, String fromProvider);
    String getString(int id);
    void storeKeyValue(String key, String value);
    void storeSetting(String key, String value);
    void logError(String tag, String s, Throwable throwable);
}
