package firewall

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Installs, removes and checksums the custom intent firewall rules (implemented by
 * FirewallRulesRepository).
 */
interface IntentFirewallInteractor {
    fun setRules(directUrl: String?, fallbackUrl: String?, expectedChecksum: String): Completable
    fun getChecksum(): Single<String>
    fun clearRules(): Completable
}
