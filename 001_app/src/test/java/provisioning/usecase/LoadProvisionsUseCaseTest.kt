package provisioning.usecase

import android.Manifest
import app.provisioning2.InvalidDataException
import app.provisioning2.Parameters
import app.provisioning2.ProvisionType
import com.cyvanor.fms.R
import com.cyvanor.fms.services.provision.extraction.file.FileProvisionService
import core.testOnMainLooper
import device.errors.UriEmptyException
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoadProvisionsUseCaseTest {

    @get:Rule
    val volume = TemporaryFolder()

    @Test
    fun everyProvisionTypeNeedsItsParameters() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val provisioning = Robolectric.setupService(FileProvisionService::class.java).provisioningInteractor
        fun load(type: ProvisionType, path: String?, extras: Map<String, Any>?) =
            provisioning.provisionFromData("provision_otg", true, type, Parameters(path, extras)).testOnMainLooper()

        // A volume's file needs the volume's path, a raw resource its id; the device's own files
        // (none here) need neither.
        File(volume.root, "cyvanor.txt").writeText("{}\n")
        load(ProvisionType.EXTERNAL, volume.root.path, null).assertValue(listOf("{}\n"))
        load(ProvisionType.EXTERNAL, null, null).assertError(UriEmptyException::class.java)
        val resource = load(ProvisionType.ASSETS, null, mapOf("com.cyvanor.fms.extra.RESOURCE_ID" to R.raw.provisioning_wifi))
        assertTrue(resource.values().single().single().contains("enable_wifi"))
        load(ProvisionType.ASSETS, null, null).assertError(InvalidDataException::class.java)
        load(ProvisionType.INTERNAL, null, null).assertValue(emptyList())
    }
}
