package provisioning.usecase

import core.testOnMainLooper
import androidx.room.Room
import app.provisioning2.ProvisionType
import com.cyvanor.fms.services.provision.logging.LocalProvisionDb
import core.UseCaseHandler
import device.usecases.FakeDevice
import errors.MissingParametersException
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provision.local.ProvisionRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class LoadProvisionsUseCaseTest {

    @Test
    fun everyProvisionTypeNeedsItsParameters() {
        val device = FakeDevice()
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LocalProvisionDb::class.java)
            .allowMainThreadQueries().build()
        val useCase = LoadProvisionsUseCase(device.api, device.store, ProvisionRepositoryImpl(db.getProvisionDao()))

        for (type in ProvisionType.values()) {
            UseCaseHandler().execute(useCase, LoadProvisionsUseCase.RequestValues("provision_otg", type, null))
                .testOnMainLooper()
                .assertError(MissingParametersException("provision_otg"))
        }
        // Nothing was read from the device.
        assertTrue(device.calls.isEmpty())
        db.close()
    }
}
