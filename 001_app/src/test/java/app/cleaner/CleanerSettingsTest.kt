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
        assertTrue(settings.isCleanerEnabled)
        assertTrue(settings.isEnforced)

        // no cleaner version stored: the cleaner counts as unsupported, so it defaults to off
        store.cleanerVersion.delete()
        assertFalse(settings.isCleanerEnabled)
        assertFalse(settings.isEnforced)

        store.cleanerVersion.set(2)
        assertTrue(settings.isCleanerEnabled)
        assertTrue(settings.isEnforced)

        settings.isCleanerEnabled = false
        settings.installerWhitelist = "com.android.vending"
        settings.appWhitelist = "com.example.keep"
        val reopened = CleanerSettings(SettingsStore(RuntimeEnvironment.getApplication()))
        assertFalse(reopened.isCleanerEnabled)
        assertTrue(reopened.isEnforced)
        assertEquals("com.android.vending", reopened.installerWhitelist)
        assertEquals("com.example.keep", store.cleanerAppWhitelist.get())
    }
}
