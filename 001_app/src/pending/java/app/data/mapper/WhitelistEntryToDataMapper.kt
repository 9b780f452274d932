package app.data.mapper

import domain.WhitelistEntryEntity
import app.syncLog.SyncStepEntity
import mapping.Mapper

/**
 * Reverse of WhitelistEntryToDomainMapper. Changing one pairing without the other breaks round
 * trips between data and domain entities.
 */
class WhitelistEntryToDataMapper : Mapper<WhitelistEntryEntity, SyncStepEntity>() {
    override fun map(from: WhitelistEntryEntity): SyncStepEntity {
        return SyncStepEntity(
            id = from.id,
            title = from.userName,
            description = from.phoneNumber,
            stepId = from.date,
            status = from.name,
            duration = from.address,
            logId = from.joinDate
        )
    }
}
