/*
 * Adapts the whitelist DAO to LockWhitelistRepository: get maps each stored row to a
 * LockWhitelistEntry, saveWhitelist turns each entry back into a row and passes the whole list to
 * insertAll, and deleteAll delegates directly.
 */
package app.whitelist

import app.data.LockWhitelistRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import s3.WhitelistEntry
import app.model.LockWhitelistEntry

class WhitelistRepository(
    private val lockWhitelistDao: WhitelistDao
) : LockWhitelistRepository {

    override fun get(): Single<List<LockWhitelistEntry>> = lockWhitelistDao
        .getAll()
        .map { entries -> entries.map { it.toLockWhitelistEntry() } }

    override fun saveWhitelist(whitelist: List<LockWhitelistEntry>): Completable = whitelist.map {
        // Every row is built with id 0; only packageName and fingerprint come from the input.
        WhitelistEntry(0, it.packageName, it.fingerprint)
    }.let(lockWhitelistDao::insertAll)

    override fun deleteAll() = lockWhitelistDao.deleteAll()
}
