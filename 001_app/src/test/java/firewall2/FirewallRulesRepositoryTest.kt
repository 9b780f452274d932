package firewall2

import app.action.Command
import app.action.SetIntentFirewallAction
import core.testOnMainLooper
import device.errors.FirewallException
import errors.MissingFallbackException
import errors.MissingUrlException
import errors.UninstallException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The intent firewall jobs through the app's firewall interactor, as the firewall action gets it,
 * on Robolectric's device, which has no vendor firewall: their errors.
 */
@RunWith(RobolectricTestRunner::class)
class FirewallRulesRepositoryTest {

    private val firewall = SetIntentFirewallAction(RuntimeEnvironment.getApplication(), Command("unset_intent_firewall_package", null))
        .intentFirewallInteractor

    @Test
    fun noChecksumWithoutInstalledRules() {
        firewall.getChecksum().testOnMainLooper().assertError(FirewallException::class.java)
    }

    @Test
    fun rulesNeedAUrlAndAFallbackWhenTheDirectOneFails() {
        firewall.setRules(null, "https://fallback.example/rules.zip", "AB:CD").testOnMainLooper()
            .assertError(MissingUrlException::class.java)
        // An empty direct URL cannot be downloaded.
        firewall.setRules("", null, "AB:CD").testOnMainLooper().assertError(MissingFallbackException::class.java)
    }

    @Test
    fun settingRulesWithoutParametersIsAFailure() {
        val action = SetIntentFirewallAction(RuntimeEnvironment.getApplication(), Command("set_intent_firewall_package", null))
        action.execute()
        assertFalse(action.isAvailable)
        assertEquals("java.lang.IllegalArgumentException: Missing parameters", action.id)
    }

    @Test
    fun clearingReportsTheServiceFailure() {
        firewall.clearRules().testOnMainLooper().assertError(UninstallException::class.java)
    }
}
