/*
 * One sync run, holding its start and end times and whether it succeeded.
 */
package app.sync4

data class SyncLogEntity(
    val id: Long = 0,
    val startTime: Long,
    val endTime: Long,
    val isSuccessful: Boolean,
)
