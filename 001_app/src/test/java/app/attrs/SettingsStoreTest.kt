/*
 * Checks that SettingsStore values fall back to a default while unset, and that values written
 * through one SettingsStore are read back by a second one on the same context.
 */
package app.attrs

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {

    @Test
    fun serverFallsBackToDefaultUntilStoredThenPersists() {
        val context = RuntimeEnvironment.getApplication()
        val store = SettingsStore(context)
        assertEquals("https://sync.vendor.example", store.server.get())

        store.server.set("http://127.0.0.1:8080")
        store.cleanerVersion.set(2)

        // A fresh instance shows the values were stored, not just held in the first object.
        val reopened = SettingsStore(context)
        assertEquals("http://127.0.0.1:8080", reopened.server.get())
        assertEquals(2, reopened.cleanerVersion.get())
    }
}
