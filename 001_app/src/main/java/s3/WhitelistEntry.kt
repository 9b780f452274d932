package s3

import app.model.LockWhitelistEntry

/**
 * Row of the `lock_whitelist` table (see RoomLockWhitelistDatabase_Impl; read and written by
 * app.whitelist.WhitelistDaoImpl): a package allowed to lock the device and the certificate
 * fingerprint it must be signed with. An id of 0 lets SQLite assign one.
 */
data class WhitelistEntry(
    val id: Long,
    val packageName: String,
    val fingerprint: String
) {
    fun toLockWhitelistEntry(): LockWhitelistEntry = LockWhitelistEntry(packageName, fingerprint)
}
