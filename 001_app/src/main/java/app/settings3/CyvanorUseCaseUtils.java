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
public interface CyvanorUseCaseUtils {

    String flattenComponentName(PackageComponentName component);
    String getDomainNamePattern();
    String getUninstallErrorName(int code);
    String getSyncData(String key);
    String getAutoLaunchPackage();
    Completable downloadFile(String url, File dest);
    String verifyProvisioningToken(String token);
    void setVolume(int percent, boolean muted, Set<AudioStream> exclude);
    String formatCurrentDateTime(boolean withSeconds);
    List<AppEntity> getUserApps();
    List<AppEntity> getCyvanorApps();
    String getNormalizedId();
    boolean isAdbEnabled();
    PackageComponentName parseComponentName(String value);
    String hashFile(String path, String algorithm);
    String hashFileContent(File file, String algorithm);
    boolean hasFmsApn();
    String readRawResource(int name);
    boolean addApn(Map<String, String> apn);
    String getFmsApnsJson();
    String getCacheDirPath();
    String getInstallErrorName(int code);
    boolean matchesRegexOrEmpty(String input, String regex);
    String getDeviceId();
    void copyFile(File from, File to);
    String hashString(String value, String algorithm);
    void logWarn(String tag, String s);
    void sleep(long interval);
    boolean deleteFile(File file);
    void deleteFmsApns();
    void broadcastNfcAdapterNull();
    byte[] convertPinToBytes(String s);
    String getDeviceIdKey();
    void broadcastMissingFeature(String actionName);
    void deleteSetting(String key, String contentUri);
    boolean getSettingAsBoolean(String key, String contentUri, boolean defaultValue);

    /**
     * The setting as a boolean, false when it is not stored (the lock state, the location
     * polling flag, the last sync result).
     */
    default boolean getSettingAsBoolean(String key, String contentUri) {
        return getSettingAsBoolean(key, contentUri, false);
    }
    void selectFmsPreferredApn();
    void deleteOrTruncateFile(String path);
    void logVerbose(String tag, String message);
    void logInfo(String tag, String message);
    boolean isReadableNonEmptyFile(String path);
    void reset();
    String getServerUrl();
    void broadcastFmsSync();
    String getSetting(String key);
    String readSetting(String key, String fromProvider);
    String getString(int id);
    void storeSyncData(String key, String value);
    void storeSetting(String key, String value);
    void logError(String tag, String s, Throwable throwable);
}
