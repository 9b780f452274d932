package app.data.mapper

import domain.WhitelistEntryEntity
import app.syncLog.SyncStepEntity
import mapping.Mapper

/**
 * Copies each field to its paired domain field. WhitelistEntryToDataMapper holds the reverse
 * pairing, and a change to one must be matched in the other.
 */
class WhitelistEntryToDomainMapper :
        Mapper<SyncStepEntity, WhitelistEntryEntity>() {

    override fun map(from: SyncStepEntity): WhitelistEntryEntity {
        return WhitelistEntryEntity(
            id = from.id,
            userName = from.title,
            phoneNumber = from.description,
            date = from.stepId,
            name = from.status,
            address = from.duration,
            joinDate = from.logId
        )
    }
}
