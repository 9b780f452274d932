/*
 * Converts an app.sync4 SyncLogEntity into an app.syncLog SyncLogEntity by copying id, start time,
 * end time and the success flag unchanged.
 */
package app.data.mapper

import app.sync4.SyncLogEntity as LockDeviceEntity
import app.syncLog.SyncLogEntity
import mapping.Mapper

class LockDeviceToDataMapper : Mapper<LockDeviceEntity, SyncLogEntity>() {

    override fun map(from: LockDeviceEntity): SyncLogEntity {
        return SyncLogEntity(
            id = from.id,
            startTime = from.startTime,
            endTime = from.endTime,
            isSuccessful = from.isSuccessful
        )
    }
}
