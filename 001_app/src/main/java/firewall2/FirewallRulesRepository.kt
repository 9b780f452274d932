/*
 * Implements the firewall interactor by running each use case through the shared handler and
 * adapting the results to Rx types. Setting and clearing rules drop the use-case response, so the
 * returned Completable only signals completion or an error. The checksum query maps its response
 * down to the checksum string. Each call builds its own request values, and running them is left
 * to the handler.
 */
package firewall2

import firewall.ChecksumUseCase
import firewall.SetIntentFirewallCustomRulesUseCase
import firewall.UninstallCustomRulesUseCase
import firewall.IntentFirewallInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import core.UseCaseHandler

class FirewallRulesRepository(
    private val useCaseHandler: UseCaseHandler,
    private val setIntentFirewallCustomRulesUseCase: SetIntentFirewallCustomRulesUseCase,
    private val unsetIntentFirewallCustomRulesUseCase: UninstallCustomRulesUseCase,
    private val getIntentFirewallChecksumUseCase: ChecksumUseCase
) : IntentFirewallInteractor {
    /**
     * directUrl and fallbackUrl may be null, and both are passed along unchanged together with
     * expectedChecksum.
     */
    override fun setRules(directUrl: String?, fallbackUrl: String?, expectedChecksum: String): Completable {
        return useCaseHandler.execute(
            setIntentFirewallCustomRulesUseCase,
            SetIntentFirewallCustomRulesUseCase.RequestValues(directUrl, fallbackUrl, expectedChecksum)
        ).ignoreElement()
    }

    override fun getChecksum(): Single<String> =
        useCaseHandler.execute(
            getIntentFirewallChecksumUseCase,
            ChecksumUseCase.GetChecksumRequestValues
        )
            .map(ChecksumMapper)

    override fun clearRules(): Completable {
        return useCaseHandler.execute(
            unsetIntentFirewallCustomRulesUseCase,
            UninstallCustomRulesUseCase.UninstallRequestValues
        ).ignoreElement()
    }

    /**
     * A stateless singleton that is reused for every checksum request.
     */
    private object ChecksumMapper : Function<ChecksumUseCase.ResponseValue, String> {
        override fun apply(it: ChecksumUseCase.ResponseValue): String = it.checksum
    }
}
