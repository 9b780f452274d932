/*
 * Checks that CleanerSettings derives its defaults from the cleaner version stored in
 * SettingsStore, and that the values it writes persist through a new SettingsStore.
 */
package app.cleaner

import app.attrs.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CleanerSettingsTest {

    @Test
    fun cleanerDefaultsFollowTheCleanerVersionUntilAValueIsStored() {
        val store = SettingsStore(RuntimeEnvironment.getApplication())
        val settings = CleanerSettings(store)

        // the app's first start stored cleaner version 2: the cleaner is supported and on
        assertTrue(settings.isEnabled)
        assertTrue(settings.isCheckable)

        // no cleaner version stored: the cleaner counts as unsupported, so it defaults to off
        store.cleanerVersion.delete()
        assertFalse(settings.isEnabled)
        assertFalse(settings.isCheckable)

        // Restoring version 2 brings both defaults back, so the reads above never stored an
        // isEnabled value.
        store.cleanerVersion.set(2)
        assertTrue(settings.isEnabled)
        assertTrue(settings.isCheckable)

        settings.isEnabled = false
        settings.label = "com.android.vending"
        settings.packageName = "com.example.keep"
        val reopened = CleanerSettings(SettingsStore(RuntimeEnvironment.getApplication()))
        // The stored false now wins over the version 2 default of true, while isCheckable still
        // follows the version.
        assertFalse(reopened.isEnabled)
        assertTrue(reopened.isCheckable)
        assertEquals("com.android.vending", reopened.label)
        // Setting packageName writes the cleaner app whitelist entry of the same SettingsStore.
        assertEquals("com.example.keep", store.cleanerAppWhitelist.get())
    }
}
