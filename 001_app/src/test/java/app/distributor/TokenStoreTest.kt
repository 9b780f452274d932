package app.distributor

import android.content.Context
import java.security.KeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class TokenStoreTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun instanceTokensRoundTripEncryptedAndRemovalForgetsThem() {
        val store = TokenStore(context)
        val token = store.newInstance()
        store.saveApiKey("api-key-1")

        assertEquals("default", store.findInstance(token))
        assertEquals(token, store.getToken("default"))
        assertNull(store.findInstance("not-a-token"))

        // the master key that wraps the file's keys lives in the key store (security-crypto takes
        // the file name first, then the key alias)
        assertTrue(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.containsAlias("sdk_preferences_connector"))
        // the file holds only ciphertext
        val raw = context.getSharedPreferences("symevik.connector", Context.MODE_PRIVATE).all
        assertTrue(raw.size >= 3)
        assertFalse(raw.keys.any { it.contains("symevik") || it == "connectorApiKey" })
        assertFalse(raw.values.any { it.toString().contains(token) || it.toString().contains("api-key-1") })

        // a new store reopens the file with the keys kept in the key store
        val reopened = TokenStore(context)
        assertEquals(token, reopened.getToken("default"))
        assertEquals("api-key-1", TokenStore.preferences.getString("connectorApiKey", null))

        reopened.removeInstance("default")
        assertNull(reopened.getToken("default"))
        assertNull(reopened.findInstance(token))
    }
}
