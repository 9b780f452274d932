package device.settings;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the platform's privileged locale switch (com.android.internal.app.LocalePicker),
 * which has no system server to talk to under Robolectric: it keeps the locale it is given.
 */
@Implements(className = "com.android.internal.app.LocalePicker", isInAndroidSdk = false)
public class ShadowLocalePicker {

    public static Locale lastLocale;

    @Implementation
    protected static void updateLocale(Locale locale) {
        lastLocale = locale;
    }

    @Resetter
    public static void reset() {
        lastLocale = null;
    }
}
