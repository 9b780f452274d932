/*
 * Checks DeviceAdminHelper against Robolectric's DevicePolicyManager shadow. The first test makes
 * the owner component an active admin, then device owner, and checks lock-task packages after each
 * step. The second test checks which service activate starts, by class name.
 */
package app.network

import android.app.admin.DevicePolicyManager
import app.provider.AppFilter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Kiosk mode and re-activation of the device owner (DeviceActivationService, FmsAgentBroadcastReceiver).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceAdminHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Taken from the same application context the helper gets, so shadow changes here are what the
     * helper sees.
     */
    private val dpm = context.getSystemService(DevicePolicyManager::class.java)

    @Test
    fun kioskPackagesMayRunInLockTaskOnlyForADeviceOwner() {
        shadowOf(dpm).setActiveAdmin(DeviceAdminHelper.getOwnerComponent())
        assertTrue(DeviceAdminHelper.isActive(context))

        // An active admin that is not device owner is left alone (the platform would refuse it).
        DeviceAdminHelper.enableKiosk(context)

        shadowOf(dpm).setDeviceOwner(DeviceAdminHelper.getOwnerComponent())
        // Still empty after device owner is set, which proves the earlier enableKiosk call, made
        // while only an admin, stored nothing.
        assertEquals(0, dpm.getLockTaskPackages(DeviceAdminHelper.getOwnerComponent()).size)
        DeviceAdminHelper.enableKiosk(context)
        // Both sides are sorted, so only the set of kiosk packages counts, not the order the
        // platform returns them in.
        assertArrayEquals(
            AppFilter.kioskPackages.sorted().toTypedArray(),
            dpm.getLockTaskPackages(DeviceAdminHelper.getOwnerComponent()).sorted().toTypedArray()
        )
    }

    @Test
    fun activateRunsTheActivationStepsAgain() {
        assertFalse(DeviceAdminHelper.isActive(context))
        // Clears the started-services record, so nextStartedService is the first service activate
        // starts.
        shadowOf(context).clearStartedServices()

        DeviceAdminHelper.activate(context)

        assertEquals(
            "com.cyvanor.fms.services.deviceowner.DeviceActivationService",
            shadowOf(context).nextStartedService.component!!.className
        )
    }
}
