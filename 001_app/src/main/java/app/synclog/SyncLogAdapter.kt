/*
 * Shows a list of sync log entries in a RecyclerView, each row with a green or red icon, a success
 * or failure message and the end time with seconds. The adapter inflates each row through the
 * generated binding and hands its root to a view holder. The view holder looks up its views once,
 * fills them in bind and passes the tapped entry to the listener given to the constructor.
 */
package app.synclog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.screens.LogSyncItemBinding
import app.network.TimeFormat
import app.sync4.SyncLogWithSteps
import com.cyvanor.fms.R
import java.util.Date

class SyncLogAdapter(
    private val dataSet: List<SyncLogWithSteps>,
    private val listener: (sync: SyncLogWithSteps) -> Unit
) : RecyclerView.Adapter<SyncLogAdapter.SyncLogViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SyncLogViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = LogSyncItemBinding.inflate(inflater, viewGroup, false)
        return SyncLogViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: SyncLogViewHolder, position: Int) {
        viewHolder.bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size

    inner class SyncLogViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        private val itemRoot: ConstraintLayout = view.findViewById(R.id.itemLogSyncRoot)
        private val statusIcon: ImageView = view.findViewById(R.id.iv_sync_status)
        private val statusTextView: TextView = view.findViewById(R.id.sync_status_text_view)
        private val timeTextView: TextView = view.findViewById(R.id.sync_time_text_view)

        fun bind(sync: SyncLogWithSteps) {
            // A missing log counts as unsuccessful, so it gets the red icon and the failure text.
            val successful = sync.log?.isSuccessful ?: false

            // Icon
            statusIcon.setImageResource(
                if (successful) {
                    R.drawable.ic_sync_green
                } else {
                    R.drawable.ic_sync_red
                }
            )

            // Text
            statusTextView.text = statusTextView.context.getString(
                if (successful) {
                    R.string.sync_successful
                } else {
                    R.string.sync_not_successful
                }
            )

            // Time
            val time = sync.log?.endTime ?: 0L
            // A missing log or an end time of zero or less leaves the time blank instead of
            // formatting the epoch start.
            timeTextView.text = if (time > 0) {
                TimeFormat.formatDateTimeWithSeconds(timeTextView.context, Date(time))
            } else {
                ""
            }

            // The holder itself is the click listener, so setting it again on rebinding replaces
            // it with the same object.
            itemRoot.setOnClickListener(this)
        }

        /**
         * The entry is looked up by the holder's position at tap time, not by the one bound in
         * bind.
         */
        override fun onClick(view: View?) = listener(dataSet[bindingAdapterPosition])
    }
}
