/*
 * Stand-in for the privileged system-property accessor the os_api action writes persist.sys.*
 * switches through. It uses the platform's hidden android.os.SystemProperties, which Robolectric's
 * ShadowSystemProperties backs in tests.
 */
package app.sysprop;

import android.os.SystemProperties;

public final class SystemPropertyAccessor {

    private SystemPropertyAccessor() {
    }

    /**
     * The property's value, or "" when it is not set. Declares the reflection errors of the
     * privileged accessor, which callers handle.
     */
    public static String get(String key) throws ClassNotFoundException, NoSuchMethodException,
            java.lang.reflect.InvocationTargetException, IllegalAccessException {
        return SystemProperties.get(key);
    }

    public static void set(String key, String value) throws ClassNotFoundException, NoSuchMethodException,
            java.lang.reflect.InvocationTargetException, IllegalAccessException {
        SystemProperties.set(key, value);
    }
}
