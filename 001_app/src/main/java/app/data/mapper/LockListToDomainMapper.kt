/*
 * Converts an app.syncLog SyncLogWithSteps into the app.sync4 one. A null log stays null, and each
 * step is converted in its original order.
 */
package app.data.mapper

import app.sync4.SyncLogWithSteps as LockDataEntity
import app.syncLog.SyncLogWithSteps
import mapping.Mapper

class LockListToDomainMapper : Mapper<SyncLogWithSteps, LockDataEntity>() {

    override fun map(from: SyncLogWithSteps): LockDataEntity {

        return LockDataEntity(
            from.log?.let{LockDeviceToDomainMapper().map(it)},
            from.steps.map{ WhitelistEntryToDomainMapper().map(it)}
        )
    }
}
