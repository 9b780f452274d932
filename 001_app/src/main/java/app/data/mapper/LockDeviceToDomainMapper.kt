/*
 * Converts an app.syncLog SyncLogEntity back into the app.sync4 SyncLogEntity by copying id, start
 * time, end time and the success flag unchanged.
 */
package app.data.mapper

import app.sync4.SyncLogEntity as LockDeviceEntity
import app.syncLog.SyncLogEntity
import mapping.Mapper

class LockDeviceToDomainMapper : Mapper<SyncLogEntity, LockDeviceEntity>() {

    override fun map(from: SyncLogEntity): LockDeviceEntity {
        return LockDeviceEntity(
            id = from.id,
            startTime = from.startTime,
            endTime = from.endTime,
            isSuccessful = from.isSuccessful
        )
    }
}
