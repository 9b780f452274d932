package com.cyvanor.fms.services.lock

import core.awaitOnMainLooper
import core.bindFromAnotherApp
import core.executeAction
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import app.settings2.DashboardSettings
import lockapi.LockCallback
import lockapi.LockDeviceApi
import lockapi.LockStateCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowSigningInfo
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch

/**
 * Another app calls the lock binder: a caller on the lock whitelist (package and signing
 * certificate) locks the device and records why, then unlocks it; any other caller is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LockDeviceServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val settings = "content://com.cyvanor.fms.dashboard.provider/settings"
    private lateinit var api: LockDeviceApi

    @Before
    fun setUp() {
        val certificate = byteArrayOf(1, 2, 3, 4)
        install(CLIENT, CLIENT_UID, certificate)
        install(OTHER, OTHER_UID, byteArrayOf(5, 6, 7, 8))
        // The whitelist as the server or a provision sets it; an entry without a fingerprint is
        // dropped, so OTHER is not on it.
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(certificate).joinToString(":") { "%02X".format(it) }
        executeAction("set_device_lock_app_whitelist", """{"whitelist":[{"package_name":"$CLIENT","fingerprint":"$fingerprint"},{"package_name":"$OTHER","fingerprint":null}]}""")

        api = LockDeviceApi.Stub.asInterface(bindFromAnotherApp(LockDeviceService::class.java))
    }

    @Test
    fun whitelistedCallerLocksThenUnlocks() {
        ShadowBinder.setCallingUid(CLIENT_UID)

        assertNull(Result().also { api.lock("maintenance", "Back at 10", 1500L, it) }.await().error)
        assertEquals(true, State().also { api.getLockState(it) }.await().locked)
        assertEquals("maintenance", DashboardSettings.getSetting(context, "lock.reason", settings))
        assertEquals("Back at 10", DashboardSettings.getSetting(context, "lock.message", settings))
        assertEquals("1500", DashboardSettings.getSetting(context, "lock.timeInMillis", settings))
        assertEquals(CLIENT, DashboardSettings.getSetting(context, "lock.author", settings))

        assertNull(Result().also { api.unlock(it) }.await().error)
        assertEquals(false, State().also { api.getLockState(it) }.await().locked)
        assertNull(DashboardSettings.getSetting(context, "lock.reason", settings))
        // Each change is announced to other apps.
        assertEquals(2, shadowOf(context).broadcastIntents.count { it.action == "com.cyvanor.intent.action.LOCK_STATE_CHANGED" })
    }

    @Test
    fun callerOffTheWhitelistIsRefusedAndChangesNothing() {
        ShadowBinder.setCallingUid(OTHER_UID)

        val refused = "The package $OTHER doesn't have the permission to use this feature."
        assertEquals(refused, Result().also { api.lock("x", "y", 0L, it) }.await().error)
        assertEquals(refused, Result().also { api.unlock(it) }.await().error)
        // Reading the state needs no authorisation.
        assertEquals(false, State().also { api.getLockState(it) }.await().locked)
        assertNull(DashboardSettings.getSetting(context, "lock.state", settings))
        assertTrue(shadowOf(context).broadcastIntents.none { it.action == "com.cyvanor.intent.action.LOCK_STATE_CHANGED" })
    }

    private fun install(packageName: String, uid: Int, certificate: ByteArray) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.uid = uid }
            signingInfo = SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(certificate))) }
        })
        shadowOf(context.packageManager).setNameForUid(uid, packageName)
    }

    private class Result : LockCallback.Stub() {
        private val done = CountDownLatch(1)
        var error: String? = null

        override fun onSuccess() = done.countDown()
        override fun onError(message: String?) {
            error = message ?: "(no message)"
            done.countDown()
        }

        fun await() = apply { assertTrue(done.awaitOnMainLooper()) }
    }

    private class State : LockStateCallback.Stub() {
        private val done = CountDownLatch(1)
        var locked: Boolean? = null

        override fun onLockState(locked: Boolean) {
            this.locked = locked
            done.countDown()
        }

        override fun onError(message: String?) = done.countDown()

        fun await() = apply { assertTrue(done.awaitOnMainLooper()) }
    }

    companion object {
        private const val CLIENT = "com.example.kiosk"
        private const val CLIENT_UID = 10_123
        private const val OTHER = "com.example.intruder"
        private const val OTHER_UID = 10_124
    }
}
