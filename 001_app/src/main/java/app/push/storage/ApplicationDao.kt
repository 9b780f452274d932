package app.push.storage

import app.room.RoomApplication

/**
 * Room DAO of the push SDK's `Application` table (implemented by ApplicationDaoImpl; used by
 * SubscriptionManagerImpl). Every method blocks.
 */
interface ApplicationDao {

    fun getByPackageAndFingerprint(packageName: String, certFingerprint: String): RoomApplication?

    fun getByPackageName(packageName: String): List<RoomApplication>

    fun insert(application: RoomApplication)

    fun update(application: RoomApplication)

    fun delete(application: RoomApplication)
}
