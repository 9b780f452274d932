/*
 * One step of a sync; status, description, duration and logID can change.
 */
package app.sync4

data class SyncStepEntity(
    val id: Long = 0,
    val title: String,
    var description: String,
    val stepID: Long,
    var status: Boolean?,
    var duration: Long,
    var logID: Long = 0L,
)
