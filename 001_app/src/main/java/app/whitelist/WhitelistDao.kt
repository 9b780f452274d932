package app.whitelist

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import s3.WhitelistEntry

/**
 * DAO of the `lock_whitelist` table (implementation WhitelistDaoImpl), used by
 * WhitelistRepository.
 */
interface WhitelistDao {

    /**
     * Every stored entry; an empty table gives an empty list.
     */
    fun getAll(): Single<List<WhitelistEntry>>

    fun insertAll(entries: List<WhitelistEntry>): Completable

    fun deleteAll(): Completable
}
