package appconfig2

import io.reactivex.Maybe

/**
 * Room DAO of the `appConfig` table (one row per app package, see RoomAppConfigDB_Impl), used by
 * RoomAppConfigRepository; implemented by AppConfigDao_Impl.
 */
interface AppConfigDao {

    /**
     * The row of the package; the Maybe completes empty when none is stored.
     */
    fun findByPackage(packageName: String): Maybe<RoomAppConfig>

    /**
     * Every stored row, read when called.
     */
    fun observeAll(): List<RoomAppConfig>

    /**
     * Stores the row; a row of the same package is replaced (the package is unique).
     */
    fun insert(config: RoomAppConfig)

    fun delete(packageName: String)
}
