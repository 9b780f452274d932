package steplist

import android.view.View

/**
 * A row of the sync step lists (log details dialog, ongoing sync screen): a header or one step.
 */
sealed class SyncStep

/**
 * Header row of the log details dialog: the log's date and the close button's click handler.
 */
data class SyncStepHeader(val date: String, val onClose: (View) -> Unit) : SyncStep()

/**
 * One step row; a null status means the step has not finished, duration is in milliseconds.
 */
data class SyncStepItem(
    val title: String,
    val status: Boolean?,
    val description: String,
    val duration: Long
) : SyncStep()
