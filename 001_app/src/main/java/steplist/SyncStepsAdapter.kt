/*
 * getItemViewType tags each position as header or item, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder casts the holder back and fills it. The list is read at every
 * call, so it is state shared with the caller.
 */
package steplist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.screens.SyncStepViewBinding
import app.binding.screens.ViewSyncLogHeaderBinding
import com.cyvanor.fms.R
import java.util.Locale

/**
 * Shows a list of sync steps; the caller owns the list, changes it in place and calls
 * notifyDataSetChanged.
 */
class SyncStepsAdapter(
    private val steps: List<SyncStep>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class HeaderHolder(val binding: ViewSyncLogHeaderBinding) : RecyclerView.ViewHolder(binding.container)

    private class ItemHolder(val binding: SyncStepViewBinding) : RecyclerView.ViewHolder(binding.container)

    override fun getItemViewType(position: Int): Int =
        if (steps[position] is SyncStepHeader) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(ViewSyncLogHeaderBinding.inflate(inflater, parent, false))
        } else {
            ItemHolder(SyncStepViewBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having chosen the holder for the same position;
        // binding a header into an ItemHolder would throw ClassCastException.
        when (val step = steps[position]) {
            is SyncStepHeader -> with((holder as HeaderHolder).binding) {
                timeTextView.text = step.date
                // The handler is set on every bind, replacing the one left on a recycled view.
                closeButton.setOnClickListener(step.onClose)
            }
            is SyncStepItem -> with((holder as ItemHolder).binding) {
                syncStepTitle.text = step.title
                syncStepDescription.text = step.description
                // An unfinished step shows the spinner; a finished one its green or red icon.
                val finished = step.status != null
                syncStepProgress.visibility = if (finished) View.GONE else View.VISIBLE
                ivSyncStatus.visibility = if (finished) View.VISIBLE else View.GONE
                if (finished) {
                    // The icon is set whenever it is visible, so a recycled view never keeps the
                    // previous step's colour.
                    ivSyncStatus.setImageResource(
                        if (step.status == true) R.drawable.ic_sync_green else R.drawable.ic_sync_red
                    )
                }
                // Milliseconds to seconds with one decimal, e.g. 1234 gives "1.2 s"; the default
                // locale may write "1,2 s".
                syncTime.text = String.format(Locale.getDefault(), "%.1f s", step.duration / 1000.0)
            }
        }
    }

    override fun getItemCount(): Int = steps.size

    private companion object {
        /**
         * Any view type other than TYPE_HEADER is created as an item holder.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
