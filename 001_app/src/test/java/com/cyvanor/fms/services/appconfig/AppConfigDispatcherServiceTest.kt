package com.cyvanor.fms.services.appconfig

import core.awaitResult
import core.onBinderThread
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.IInterface
import androidx.room.Room
import app.attrs.IAppConfigService
import app.config.AppConfig
import app.config.repository.AppConfigRepositoryImpl
import appconfig.DeleteAppConfig
import appconfig.GetAppConfig
import appconfig.GetAppConfigs
import appconfig.SaveAppConfig
import appconfig2.AppConfigToRoomMapper
import appconfig2.RoomAppConfigRepository
import appconfig2.RoomToAppConfigMapper
import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB
import core.UseCaseHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

/**
 * Another app reads its configuration (set_app_config) through the binder: it gets the one of its
 * own package, URI-encoded, "" when none is stored, and a caller whose UID names no package is
 * refused.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigDispatcherServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val database = Room.inMemoryDatabaseBuilder(context, RoomAppConfigDB::class.java).allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    @Test
    fun callerGetsOnlyItsOwnConfig() {
        val repository = RoomAppConfigRepository(database, RoomToAppConfigMapper(), AppConfigToRoomMapper())
        val configs = AppConfigRepositoryImpl(
            UseCaseHandler(), GetAppConfig(repository), SaveAppConfig(repository), DeleteAppConfig(repository), GetAppConfigs(repository)
        )
        configs.saveAppConfig(AppConfig("com.example.scanner", """{"mode":"kiosk","beep":true}""")).awaitResult()
        configs.saveAppConfig(AppConfig("com.example.other", """{"secret":1}""")).awaitResult()
        shadowOf(context.packageManager).setNameForUid(10_200, "com.example.scanner")
        shadowOf(context.packageManager).setNameForUid(10_201, "com.example.unconfigured")

        val service = Robolectric.buildService(AppConfigDispatcherService::class.java).get()
        service.appConfigInteractor = configs
        val api = IAppConfigService.Stub.asInterface(remote(service.onBind(Intent())))

        ShadowBinder.setCallingUid(10_200)
        val config = onBinderThread { api.appConfig }
        assertEquals("""{"mode":"kiosk","beep":true}""", Uri.decode(config))
        assertEquals(Uri.encode("""{"mode":"kiosk","beep":true}"""), config)

        ShadowBinder.setCallingUid(10_201)
        assertEquals("", onBinderThread { api.appConfig })

        ShadowBinder.setCallingUid(10_999)
        assertThrows(SecurityException::class.java) { onBinderThread { api.appConfig } }
    }

    /** The binder as another process sees it: every call goes through a proxy and a transaction. */
    private fun remote(binder: IBinder): IBinder = object : IBinder by binder {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
    }
}
