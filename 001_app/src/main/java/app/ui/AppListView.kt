/*
 * Shows a label over a vertical RecyclerView of app rows, each described by a Triple of name,
 * identifier and version. setApps replaces the contents of a list that the adapter holds by
 * reference, then asks the adapter to redraw. The adapter creates an AppInfoView for each holder
 * and fills it through that view's setters.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.screens.FmsSwAppsEntryBinding

class AppListView(context: Context) : ConstraintLayout(context) {
    private var binding: FmsSwAppsEntryBinding? = null
    /**
     * The adapter reads this same list instance, so it must be changed in place, never reassigned,
     * for updates to reach the list.
     */
    private val appItems = mutableListOf<Triple<String, String, String>>()
    private val adapter = AppListAdapter(appItems)

    init {
        binding = FmsSwAppsEntryBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        binding?.descriptionList?.run {
            layoutManager = LinearLayoutManager(context)
            // Qualified with this@AppListView because inside run the bare name would refer to the
            // RecyclerView's own adapter property.
            adapter = this@AppListView.adapter
        }
    }

    fun setApps(apps: List<Triple<String, String, String>>) {
        // Clearing before adding makes setApps a full replace; an empty argument leaves an empty
        // list. notifyDataSetChanged then rebinds every row, since no finer change is computed.
        appItems.clear()
        appItems.addAll(apps)
        adapter.notifyDataSetChanged()
    }

    fun setLabel(label: String) {
        binding?.entryLabel?.text = label
    }

    inner class AppListAdapter(private val items: List<Triple<String, String, String>>) :
            RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

        /**
         * first, second and third of each Triple go to the name, the identifier tag and the version, in that
         * order.
         */
        override fun onBindViewHolder(holder: AppViewHolder, i: Int) {
            val item = items[i]
            holder.view.setAppName(item.first)
            holder.view.setIdentifier(item.second)
            holder.view.setVersion(item.third)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): AppViewHolder {
            // The view type argument is ignored, so every row uses the same AppInfoView layout.
            return AppViewHolder(AppInfoView(parent.context))
        }

        /**
         * Reads the shared list, so the count follows setApps once notifyDataSetChanged has run.
         */
        override fun getItemCount() = items.size

        inner class AppViewHolder(val view: AppInfoView) : RecyclerView.ViewHolder(view)
    }
}
