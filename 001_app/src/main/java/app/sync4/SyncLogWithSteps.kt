/*
 * Pairs a sync log, which may be null, with its step records.
 */
package app.sync4

data class SyncLogWithSteps(
    val log: SyncLogEntity?,
    val steps: List<SyncStepEntity>
)
