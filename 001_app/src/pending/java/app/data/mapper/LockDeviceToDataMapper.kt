package app.data.mapper

import domain.LockDeviceEntity
import app.syncLog.SyncLogEntity
import mapping.Mapper

/**
 * Reverse of LockDeviceToDomainMapper. Change both pairings together so a round trip keeps every
 * value.
 */
class LockDeviceToDataMapper : Mapper<LockDeviceEntity, SyncLogEntity>() {

    override fun map(from: LockDeviceEntity): SyncLogEntity {
        return SyncLogEntity(
            id = from.id,
            startTime = from.deviceName,
            endTime = from.appName,
            isSuccessful = from.isSessionLog
        )
    }
}
