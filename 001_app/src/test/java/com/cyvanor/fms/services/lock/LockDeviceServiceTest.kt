package com.cyvanor.fms.services.lock

import core.awaitOnMainLooper
import core.awaitResult
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Build
import android.os.IBinder
import android.os.IInterface
import androidx.room.Room
import app.lock.CheckAuthorizationUseCase
import app.lock.GetDeviceLockStateUseCase
import app.lock.GetLockWhitelistUseCase
import app.lock.LockDeviceUseCase
import app.lock.UnlockDeviceUseCase
import app.lock.UpdateLockWhitelistUseCase
import app.lock2.DeviceLockRepository
import app.network.PackageSignatureReader
import app.settings2.DashboardSettings
import app.whitelist.WhitelistRepository
import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import com.google.gson.JsonParser
import core.UseCaseHandler
import dagger.Lazy
import device.settings.FmsDeviceManager
import device.settings.SystemSettingsManager
import installer.InstallerSelector
import installer.LegacyInstaller
import installer.SessionInstaller
import lockapi.LockCallback
import lockapi.LockDeviceApi
import lockapi.LockStateCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentProvider
import java.util.concurrent.CountDownLatch

/**
 * Another app calls the lock binder: a caller on the lock whitelist (package and signing
 * certificate) locks the device and records why, then unlocks it; any other caller is refused.
 */
@RunWith(RobolectricTestRunner::class)
class LockDeviceServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val settings = "content://com.cyvanor.fms.dashboard.provider/settings"
    private val database = Room.inMemoryDatabaseBuilder(context, RoomLockWhitelistDatabase::class.java)
        .allowMainThreadQueries().build()
    private lateinit var api: LockDeviceApi

    @Before
    fun setUp() {
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage("com.cyvanor.fms")
        install(CLIENT, CLIENT_UID, byteArrayOf(1, 2, 3, 4))
        install(OTHER, OTHER_UID, byteArrayOf(5, 6, 7, 8))

        val utils = FmsDeviceManager(
            context,
            SystemSettingsManager(context, InstallerSelector(context, Lazy { LegacyInstaller(context) }, Lazy { SessionInstaller(context) }))
        )
        val whitelist = WhitelistRepository(database.lockWhitelistDao())
        // Read through the pre-Android-9 signatures array: Robolectric keeps it, but gives no signing
        // certificate history.
        val signatures = PackageSignatureReader(context, Build.VERSION_CODES.O_MR1)
        val lock = DeviceLockRepository(
            UseCaseHandler(), LockDeviceUseCase(utils), UnlockDeviceUseCase(utils), GetDeviceLockStateUseCase(utils),
            UpdateLockWhitelistUseCase(whitelist, JsonParser()), GetLockWhitelistUseCase(whitelist),
            CheckAuthorizationUseCase(signatures, whitelist)
        )
        // The whitelist as set_device_lock_app_whitelist stores it; an entry without a fingerprint
        // is dropped, so OTHER is not on it.
        val fingerprint = signatures.getSignatureHashes(CLIENT)!!.single()
        lock.setWhitelist("""[{"package_name":"$CLIENT","fingerprint":"$fingerprint"},{"package_name":"$OTHER","fingerprint":null}]""")
            .awaitResult()

        val service = Robolectric.buildService(LockDeviceService::class.java).get()
        service.lockInteractor = lock
        api = LockDeviceApi.Stub.asInterface(remote(service.onBind(Intent())))
    }

    @After
    fun close() = database.close()

    @Test
    fun whitelistedCallerLocksThenUnlocks() {
        ShadowBinder.setCallingUid(CLIENT_UID)

        assertNull(Result().also { api.lock("maintenance", "Back at 10", 1500L, it) }.await().error)
        assertEquals(true, State().also { api.getLockState(it) }.await().locked)
        assertEquals("maintenance", DashboardSettings.getSetting(context, "lock.reason", settings))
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
        val signature = Signature(certificate)
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.uid = uid }
            signatures = arrayOf(signature)
        })
        shadowOf(context.packageManager).setNameForUid(uid, packageName)
    }

    /** The binder as another process sees it: every call goes through a proxy and a transaction. */
    private fun remote(binder: IBinder): IBinder = object : IBinder by binder {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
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
