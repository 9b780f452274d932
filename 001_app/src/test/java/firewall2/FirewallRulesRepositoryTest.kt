package firewall2

import core.awaitResult
import core.testOnMainLooper
import core.UseCaseHandler
import device.errors.FirewallException
import device.usecases.FakeDevice
import errors.MissingFallbackException
import errors.MissingUrlException
import errors.UninstallException
import firewall.ChecksumUseCase
import firewall.SetIntentFirewallCustomRulesUseCase
import firewall.UninstallCustomRulesUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The intent firewall jobs and their errors. The vendor firewall service is reached through a
 * recording stand-in of the device until SystemSettingsManager builds; -1 is its failure status.
 */
@RunWith(RobolectricTestRunner::class)
class FirewallRulesRepositoryTest {

    private val device = FakeDevice()
    private val repository = FirewallRulesRepository(
        UseCaseHandler(),
        SetIntentFirewallCustomRulesUseCase(device.store, device.api),
        UninstallCustomRulesUseCase(device.api),
        ChecksumUseCase(device.api)
    )

    @Test
    fun checksumOfTheInstalledRulesOrNoneWithoutRules() {
        repository.getChecksum().testOnMainLooper().assertError(FirewallException::class.java)
        device.answers["getSavedRulesPackageChecksum"] = { "ab:cd" }
        assertEquals("ab:cd", repository.getChecksum().awaitResult())
    }

    @Test
    fun rulesNeedAUrlAndAFallbackWhenTheDirectOneFails() {
        repository.setRules(null, "https://fallback.example/rules.zip", "AB:CD").testOnMainLooper()
            .assertError(MissingUrlException::class.java)
        // An empty direct URL cannot be downloaded; the failure is logged before giving up.
        repository.setRules("", null, "AB:CD").testOnMainLooper()
            .assertError(MissingFallbackException::class.java)
        assertEquals("SetIntentFirewallCustomRulesUseCase", device.called("putSetting").single()[0])
    }

    @Test
    fun clearingReportsTheServiceFailure() {
        device.answers["uninstallCustomRules"] = { -1 }
        repository.clearRules().testOnMainLooper().assertError(UninstallException::class.java)
        device.answers["uninstallCustomRules"] = { 0 }
        repository.clearRules().awaitResult()
    }
}
