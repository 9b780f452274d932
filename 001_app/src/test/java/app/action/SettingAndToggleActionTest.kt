/*
 * Checks actions that run against the dashboard settings provider: each test builds an action from
 * a Command, calls execute(), then reads back its title, its subtitle and the value it wrote. The
 * @Before step creates the provider under its authority so that the settings URI resolves. Every
 * read goes through DashboardSettings with that same URI, so a passing read shows the value
 * reached the provider.
 */
package app.action

import app.settings2.DashboardSettings
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

/**
 * The action families that need no injected dependency: a setprop key without a dedicated action
 * becomes a row of the dashboard provider, and a toggle writes its on/off value there.
 */
@RunWith(RobolectricTestRunner::class)
class SettingAndToggleActionTest {

    private val settings = "content://com.cyvanor.fms.dashboard.provider/settings"
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun dashboardProvider() {
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        // The provider sees its callers as the com.cyvanor.fms package.
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage("com.cyvanor.fms")
    }

    @Test
    fun setpropKeyIsStoredAsADashboardSetting() {
        // A "setprop" command with one key gives one stored setting with the same key and the same
        // value text.
        val action = SettingAction(context, Command("setprop", mapOf("download.unmetered.network.only" to "true")))

        action.execute()

        assertTrue(action.isAvailable)
        assertEquals("Success", action.subtitle)
        // The title is "Set " followed by the key.
        assertEquals("Set download.unmetered.network.only", action.title)
        assertEquals("true", DashboardSettings.getSetting(context, "download.unmetered.network.only", settings))

    }

    @Test
    fun togglesWriteTheirOnAndOffValues() {
        // A null parameter map is accepted for a toggle without parameters, as is emptyMap() for
        // the toast commands below.
        val enable = BrandingAction(context, Command("enable_branding", null))
        enable.execute()
        assertTrue(enable.isAvailable)
        assertEquals("Enable branding", enable.title)
        // Both branding commands write the key cyvanor.branding; only the value differs between on
        // and off.
        assertEquals("branding_on", DashboardSettings.getSetting(context, "cyvanor.branding", settings))

        BrandingAction(context, Command("disable_branding", null)).execute()
        assertEquals("branding_off", DashboardSettings.getSetting(context, "cyvanor.branding", settings))

        // Enabling toasts turns the "submarine" (silent) mode off, and the other way round.
        ToastAction(context, Command("disable_toast", emptyMap())).execute()
        assertEquals("submarine_on", DashboardSettings.getSubmarine(context))
        val toast = ToastAction(context, Command("enable_toast", emptyMap()))
        toast.execute()
        assertEquals("submarine_off", DashboardSettings.getSubmarine(context))
        assertEquals("Enable notifications", toast.title)
    }

    @Test
    fun nullActionSucceedsAndAnUnsetStatusReadsAsUnknownError() {
        val nothing = NullAction(context, Command("no_such_action", null))
        // Before execute() the status is unset, and an unset status reads as "Unknown error".
        assertEquals("Unknown error", nothing.subtitle)
        nothing.execute()
        assertEquals("Success", nothing.subtitle)
    }
}
