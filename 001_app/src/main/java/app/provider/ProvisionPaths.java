/*
 * Holds four fixed file paths, each a directory prefix joined to a file name with the platform
 * separator when the class loads. With a "/" separator, the system path's prefix already ends in a
 * slash, giving two slashes in a row, which Linux path lookup treats as one.
 */
package app.provider;

import java.io.File;

public final class ProvisionPaths {
    public static final ProvisionPaths instance = new ProvisionPaths();
    public static final String bootAnimationPath;
    public static final String bootAnimationCachePath;
    public static final String provisionCachePath;
    public static final String provisionSystemPath;

    private ProvisionPaths() {
    }

    static {
        String separator = File.separator;
        bootAnimationPath = "/data/local" + separator + "bootanimation.zip";
        separator = File.separator;
        bootAnimationCachePath = "/cache/cyvanor/media" + separator + "bootanimation.zip";
        separator = File.separator;
        provisionCachePath = "/cache/cyvanor/provisioning" + separator + "provision.json";
        separator = File.separator;
        provisionSystemPath = "/system/etc/" + separator + "provision.json";
    }
}
