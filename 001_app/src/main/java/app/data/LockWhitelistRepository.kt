package app.data

import app.model.LockWhitelistEntry
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The stored whitelist of packages allowed to lock the device (implementation:
 * app.whitelist.WhitelistRepository).
 */
interface LockWhitelistRepository {
    fun get(): Single<List<LockWhitelistEntry>>
    fun saveWhitelist(whitelist: List<LockWhitelistEntry>): Completable
    fun deleteAll(): Completable
}
