package app.provisioning

import core.awaitResult
import android.Manifest
import androidx.room.Room
import app.fms.ActionParser
import app.provisioning2.ExternalProvisioningDisabledException
import app.provisioning2.Parameters
import app.provisioning2.ProvisionConfiguration
import app.provisioning2.ProvisionType
import app.settings3.SettingsApi
import app.settings3.SettingsStore
import com.cyvanor.fms.services.provision.logging.LocalProvisionDb
import core.UseCaseHandler
import device.usecases.ExternalProvisioningUseCase
import device.usecases.JwsSecureTagUseCase
import device.usecases.JwsSecureTagUseCase2
import device.usecases.SetExternalProvisioningUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provision.local.ProvisionRepositoryImpl
import provisioning.usecase.IsProvisioningEnabledUseCase
import provisioning.usecase.LoadProvisionsUseCase
import provisioning.usecase.ReadConfigurationUseCase
import provisioning.usecase.VerifyProvisionUseCase
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * Load, gate and verify, as ProvisioningService runs them for a file on a mounted volume and for a
 * scanned (QR/NFC/SMS) payload, down to the commands ActionFactory gets. The device settings
 * (dashboard provider, files, JWS check) are a map-backed stand-in of SettingsStore/SettingsApi.
 */
@RunWith(RobolectricTestRunner::class)
class ProvisioningRepositoryImplTest {

    @get:Rule
    val volume = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private val database = Room.inMemoryDatabaseBuilder(context, LocalProvisionDb::class.java).allowMainThreadQueries().build()

    /** Dashboard settings by name, and the payload of each token the JWS check accepts. */
    private val settings = HashMap<String, String?>()
    private val signedPayloads = HashMap<String, String>()

    private val store = fake(SettingsStore::class.java) { name, args ->
        when (name) {
            "getSettingAsBoolean" -> settings[args[0] as String]?.toBoolean() ?: args[2]
            "storeSetting" -> settings.put(args[0] as String, args[1] as String?).let { null }
            "containsKey" -> File(args[0] as String).canRead()
            "resolvePath" -> if (File(args[0] as String).exists()) "hash" else throw IOException("no file")
            "normalizeName" -> signedPayloads[args[0] as String]
            else -> null
        }
    }
    private val api = fake(SettingsApi::class.java) { name, args ->
        when (name) {
            "isPackageAllowed" -> true
            "resolveRule" -> File(args[0] as String).readText()
            else -> null
        }
    }

    private val interactor = ProvisioningRepositoryImpl(
        UseCaseHandler(), SetExternalProvisioningUseCase(store), ExternalProvisioningUseCase(store), ReadConfigurationUseCase(),
        LoadProvisionsUseCase(api, store, ProvisionRepositoryImpl(database.getProvisionDao())), IsProvisioningEnabledUseCase(),
        VerifyProvisionUseCase(store), JwsSecureTagUseCase(store), JwsSecureTagUseCase2(store)
    )

    private val payload = """{"actions":[{"action":"enable_nfc"},{"action":"device_action","object":{"token":"t-1"}}]}"""

    @After
    fun close() = database.close()

    @Test
    fun fileOnAMountedVolumeReachesItsActionsOnlyWhenSigned() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        File(volume.root, "cyvanor.txt").writeText("SIGNED-TOKEN")
        signedPayloads["SIGNED-TOKEN"] = payload
        val parameters = Parameters(volume.root.path, null)

        // Secure tag and external provisioning are on by default.
        val loaded = interactor.provisionFromData("provision_otg", false, ProvisionType.EXTERNAL, parameters).awaitResult()
        assertEquals(listOf("SIGNED-TOKEN"), loaded)
        val prepared = interactor.prepareActions(loaded, ProvisionType.EXTERNAL).awaitResult()
        assertEquals(listOf("enable_nfc", "device_action"), prepared.flatMap { ActionParser.parse(it).commands.map { c -> c.name } })

        // Unsigned plain JSON on the volume: only its device_action survives, in one payload.
        File(volume.root, "cyvanor.txt").writeText(payload)
        val unsigned = interactor.prepareActions(
            interactor.provisionFromData("provision_otg", false, ProvisionType.EXTERNAL, parameters).awaitResult(), ProvisionType.EXTERNAL
        ).awaitResult()
        val commands = unsigned.flatMap { ActionParser.parse(it).commands }
        assertEquals(listOf("device_action"), commands.map { it.name })
        assertEquals("t-1", commands[0].parameters["token"])
    }

    @Test
    fun scannedPayloadIsGatedByTheExternalAndSecureFlags() {
        val qr = ProvisionConfiguration("provision_qr", false) { listOf(payload) }

        // Secure tag off: a non-silent source is refused, and a silent one passes unverified.
        interactor.setSecureTokenEnabled(false).awaitResult()
        assertRefused { interactor.provisionFromConfiguration(qr).awaitResult() }
        val nfc = ProvisionConfiguration("provision_nfc", true) { listOf(payload) }
        val passed = interactor.prepareActions(interactor.provisionFromConfiguration(nfc).awaitResult(), null).awaitResult()
        assertEquals(listOf(payload), passed)

        // External provisioning off refuses every source.
        interactor.setSecureTokenEnabled(true).awaitResult()
        interactor.setExternalProvisioning(false).awaitResult()
        assertEquals(false, interactor.isExternalProvisioningEnabled().awaitResult())
        assertRefused { interactor.provisionFromConfiguration(nfc).awaitResult() }
    }

    @Test
    fun internalProvisioningWithoutTheCacheFileGivesNothingInsteadOfFailing() {
        val loaded = interactor.provisionFromData("provision_otg", true, ProvisionType.INTERNAL, Parameters(null, null)).awaitResult()
        assertTrue(loaded.isEmpty())
    }

    private fun assertRefused(block: () -> Unit) {
        try {
            block()
            throw AssertionError("provisioning was not refused")
        } catch (e: RuntimeException) {
            assertTrue(e.toString(), (e.cause ?: e) is ExternalProvisioningDisabledException || e is ExternalProvisioningDisabledException)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val result = answer(method.name, args ?: emptyArray())
            if (result == null && method.returnType == java.lang.Boolean.TYPE) false else result
        } as T
}
