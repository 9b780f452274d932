/*
 * Stand-in for the device's system-property reader (vendor properties such as cyvanor.serialno,
 * ro.cyvanor.version, persist.gemini.sim_num, gsm.serial). It reads the platform's hidden
 * android.os.SystemProperties, which Robolectric's ShadowSystemProperties backs in tests.
 */
package sysprop;

import android.os.SystemProperties;

public final class PropertyReader {

    private PropertyReader() {
    }

    /** The property's value, or "" when it is not set. */
    public static String read(String key) {
        return SystemProperties.get(key);
    }
}
