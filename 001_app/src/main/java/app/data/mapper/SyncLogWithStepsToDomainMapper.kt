package app.data.mapper

import app.sync4.SyncLogWithSteps as DomainSyncLogWithSteps
import app.syncLog.SyncLogWithSteps
import mapping.Mapper

class SyncLogWithStepsToDomainMapper : Mapper<SyncLogWithSteps, DomainSyncLogWithSteps>() {

    override fun map(from: SyncLogWithSteps): DomainSyncLogWithSteps {

        // A null log stays null, and an empty step list gives an empty list. A new mapper is built
        // for each call and element.
        return DomainSyncLogWithSteps(
            from.log?.let{SyncLogToDomainMapper().map(it)},
            from.steps.map{ SyncStepToDomainMapper().map(it)}
        )
    }
}
