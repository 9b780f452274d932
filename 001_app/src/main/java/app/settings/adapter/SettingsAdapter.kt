/*
 * Renders a fixed list of Entry models as rows of several custom views. getItemViewType maps each
 * entry class to a view-type constant, onCreateViewHolder builds the matching view for that
 * constant, and onBindViewHolder checks the entry class again before filling the view with data
 * and callbacks. Clicks, long clicks, toggles and slider moves go to the optional
 * SettingsEntryListener. setSelectedEntry moves the checked mark between SettingItem rows and asks
 * for both rows to be redrawn. Sliding and switch views are registered on the given Lifecycle
 * while they are bound.
 */
package app.settings.adapter

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import app.model.AppAutoLaunchSetting
import app.model.ButtonEntry
import app.model.ConnectivitySetting
import app.model.DashboardSection
import app.model.DateAndTimeSetting
import app.model.DeviceInformationSetting
import app.model.DisplaySoundSetting
import app.model.DrawableButtonEntry
import app.model.Entry
import app.model.FmsAppsEntry
import app.model.InformativeItemEntry
import app.model.MdmInformationSetting
import app.model.SettingItem
import app.model.SlidingItemEntry
import app.model.SupportSetting
import app.model.SwitchAndButtonEntry
import app.model.SyncSetting
import app.settings2.ResourceFlags
import app.ui.AppListView
import app.ui.DetailLabelView
import app.ui.SettingsEntryView
import app.ui.SimpleLabelView
import app.ui.SlideListener
import com.cyvanor.fms.dashboard.settings.views.SlidingEntryView
import com.cyvanor.fms.dashboard.settings.views.SwitchAndButtonEntryView

/**
 * The adapter never adds or removes items. It only changes entries in place, through setChecked
 * and setProgress. When listener is null, every user action is ignored.
 */
class SettingsAdapter(
    private val items: List<Entry>,
    private val listener: SettingsEntryListener?,
    private val lifecycle: Lifecycle
) : RecyclerView.Adapter<SettingsAdapter.SettingViewHolder>() {

    /**
     * The holder keeps only the view. onBindViewHolder casts it to the concrete class that the
     * entry needs.
     */
    inner class SettingViewHolder(val view: View) :
        RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val currentEntry = items[position]
        // These classes are checked here before the other entry types, but getItemViewType checks
        // InformativeItemEntry, SlidingItemEntry, ButtonEntry and DrawableButtonEntry first. An
        // entry that matched both lists would get a view that fails the cast below and would be
        // left unbound.
        if (currentEntry is MdmInformationSetting ||
            currentEntry is DeviceInformationSetting ||
            currentEntry is ConnectivitySetting ||
            currentEntry is DateAndTimeSetting ||
            currentEntry is DisplaySoundSetting ||
            currentEntry is AppAutoLaunchSetting ||
            currentEntry is SupportSetting ||
            currentEntry is DashboardSection ||
            currentEntry is SyncSetting
        ) {
            // If the holder's view has another class, binding stops and the view keeps whatever it
            // showed for an earlier position.
            val currentView = holder.view as? SettingsEntryView ?: return
            // Every setting type listed above must be a SettingItem, or this cast throws
            // ClassCastException.
            val currentItem = items[position] as SettingItem
            currentView.setIcon(currentItem.getIcon())
            currentView.setLabel(currentItem.getLabel())
            // Both branches set the same click listener. entrySelected is written only in
            // multi-pane layouts, so only those show the checked state.
            if (!ResourceFlags.isMultiPane(currentView.context)) {
                currentView.setOnClickListener {
                    listener?.onEntryClicked(currentItem)
                }
            } else {
                currentView.setOnClickListener {
                    listener?.onEntryClicked(currentItem)
                }
                // The checked flag shown here is the one that setSelectedEntry maintains.
                currentView.entrySelected = currentItem.isChecked()
            }
            currentView.setIdentifier(currentItem.tag)
        } else if (currentEntry is InformativeItemEntry) {
            val currentView = holder.view as? SimpleLabelView ?: return
            val currentItem = items[position] as InformativeItemEntry
            currentView.setLabel(currentItem.label)
            currentView.setDescription(currentItem.description)
            currentView.setIdentifier(currentItem.tag)

        } else if (currentEntry is SlidingItemEntry) {
            val currentView = holder.view as? SlidingEntryView ?: return
            val currentItem = items[position] as SlidingItemEntry
            currentView.setLabel(currentItem.getLabel())
            currentView.setMax(currentItem.getMax())
            currentView.setProgress(currentItem.getProgress())
            currentView.setLeftIcon(currentItem.getLowIcon())
            currentView.setRightIcon(currentItem.getHighIcon())
            currentView.setUpdateEventMethod(currentItem.getUpdateMethod())
            // Each bind installs a new listener for this item. The listener writes the progress
            // back into the item, so a later rebind restores the slider position.
            currentView.setSlideListener(
                SlideProgressListener(currentItem, this))
            // Removing the view before adding it keeps a view that is bound many times registered
            // only once on the lifecycle.
            lifecycle.removeObserver(currentView)
            lifecycle.addObserver(currentView)
            currentView.setIdentifier(currentItem.tag)
        } else if (currentEntry is ButtonEntry) {
            val currentView = holder.view as? DetailLabelView ?: return
            val currentItem = items[position] as ButtonEntry
            currentView.setLabel(currentItem.label)
            currentView.setDescription(currentItem.description)
            currentView.setOnClickListener {
                listener?.onEntryClicked(currentItem)
            }
            currentView.setIdentifier(currentItem.tag)
        } else if (currentEntry is FmsAppsEntry) {
            val currentView = holder.view as? AppListView ?: return
            val currentItem = items[position] as FmsAppsEntry
            currentView.setLabel(currentItem.label)
            currentView.setApps(currentItem.apps)
        } else if (currentEntry is SwitchAndButtonEntry) {
            val currentView = holder.view as? SwitchAndButtonEntryView ?: return
            val currentItem = items[position] as SwitchAndButtonEntry
            currentView.setLabel(currentItem.getLabel())
            currentView.setStatus(currentItem.getStatus())
            currentView.setIsCheckable(currentItem.isCheckable())
            currentView.setChecked(currentItem.isChecked())
            currentView.setIsClickable(currentItem.isClickable())
            // Listeners are cleared when the entry is not checkable or not clickable, so a
            // recycled view does not keep callbacks for an entry it showed before.
            if (currentItem.isCheckable()) {
                currentView.setOnCheckedListener { _, checked ->
                    listener?.onEntryToggled(currentItem, checked)
                }
            } else {
                currentView.setOnCheckedListener(null)
            }
            if (currentItem.isClickable()) {
                currentView.setOnClickListener { listener?.onEntryClicked(currentItem) }
            } else {
                currentView.setOnClickListener(null)
            }
            lifecycle.removeObserver(currentView)
            lifecycle.addObserver(currentView)
            currentView.setIdentifier(currentItem.tag)
        } else if (currentEntry is DrawableButtonEntry) {
            val currentView = holder.view as? SettingsEntryView ?: return
            val currentItem = items[position] as DrawableButtonEntry
            currentView.setLabel(currentItem.label)
            // The icon is set only when it is non-null. Otherwise a recycled view keeps its
            // previous icon.
            currentItem.icon?.also { currentView.setIcon(it) }
            currentView.setOnClickListener {
                listener?.onEntryClicked(currentItem)
            }
            // The long click counts as handled (true) only when a listener exists. With no
            // listener it returns false and the event is not consumed.
            currentView.setOnLongClickListener {
                listener?.let {
                    it.onEntryLongClicked(currentItem)
                    true
                } ?: false
            }
            currentView.setIdentifier(currentItem.tag)
        }
    }

    /**
     * viewType comes from getItemViewType. VIEW_TYPE_ENTRY, VIEW_TYPE_DRAWABLE_ENTRY and any
     * unknown value all produce a SettingsEntryView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            VIEW_TYPE_LABEL -> SimpleLabelView(context)
            VIEW_TYPE_ENTRY -> SettingsEntryView(context)
            VIEW_TYPE_SLIDING_ENTRY -> SlidingEntryView(context)
            VIEW_TYPE_DETAIL_ENTRY -> DetailLabelView(context)
            VIEW_TYPE_FMS_APP_LIST -> AppListView(context)
            VIEW_TYPE_SWITCH_ENTRY -> SwitchAndButtonEntryView(context)
            VIEW_TYPE_DRAWABLE_ENTRY -> SettingsEntryView(context)
            else -> SettingsEntryView(context)
        }
        return SettingViewHolder(view)
    }

    /**
     * Useful for updating a SettingItem
     *
     * @param entry one of the entries of the list
     */
    fun setSelectedEntry(entry: Entry) {
        // The lock is the passed entry, so two calls exclude each other only when they pass the
        // same object.
        synchronized(entry) {
            // Single selection: the first checked SettingItem is unchecked before the new one
            // is checked. If the entry is already the checked one, it is unchecked and then
            // checked again, and the same position is notified twice.
            val previous = items.indexOfFirst { item ->
                return@indexOfFirst (item is SettingItem && item.isChecked())
            }
            // indexOf compares with equals and gives -1 when the entry is missing. Example: the
            // checked item is at 2 and the entry is at 5, so position 2 is unchecked, position 5
            // is checked and both are notified. If the entry is missing, position 2 is only
            // unchecked.
            val updated = items.indexOf(entry)
            if (previous >= 0) {
                (items[previous] as? SettingItem)?.setChecked(false)
                notifyItemChanged(previous)
            }
            if (updated >= 0) {
                (items[updated] as? SettingItem)?.setChecked(true)
                notifyItemChanged(updated)
            }
        }
    }

    /**
     * Branches are tried in order and the first match wins. For example, an FmsAppsEntry reaches
     * the FmsAppsEntry branch and returns 4. An entry of any class not listed here throws
     * NoWhenBranchMatchedException during layout.
     */
    override fun getItemViewType(position: Int): Int {
        val currentEntry = items[position]
        return when {
            currentEntry is InformativeItemEntry -> VIEW_TYPE_LABEL
            currentEntry is SlidingItemEntry -> VIEW_TYPE_SLIDING_ENTRY
            currentEntry is ButtonEntry -> VIEW_TYPE_DETAIL_ENTRY
            currentEntry is DrawableButtonEntry -> VIEW_TYPE_DRAWABLE_ENTRY
            currentEntry is MdmInformationSetting
                    ||
                    currentEntry is DeviceInformationSetting
                    ||
                    currentEntry is ConnectivitySetting
                    ||
                    currentEntry is DateAndTimeSetting
                    ||
                    currentEntry is DisplaySoundSetting
                    ||
                    currentEntry is AppAutoLaunchSetting
                    ||
                    currentEntry is SupportSetting -> VIEW_TYPE_ENTRY
            currentEntry is FmsAppsEntry -> VIEW_TYPE_FMS_APP_LIST
            currentEntry is SwitchAndButtonEntry -> VIEW_TYPE_SWITCH_ENTRY
            currentEntry is DashboardSection || currentEntry is SyncSetting -> VIEW_TYPE_ENTRY
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * These values only need to be distinct. getItemViewType returns them and onCreateViewHolder
     * reads them back.
     */
    companion object {
        private const val VIEW_TYPE_LABEL = 0
        private const val VIEW_TYPE_ENTRY = 1
        private const val VIEW_TYPE_SLIDING_ENTRY = 2
        private const val VIEW_TYPE_DETAIL_ENTRY = 3
        private const val VIEW_TYPE_FMS_APP_LIST = 4
        private const val VIEW_TYPE_SWITCH_ENTRY = 5
        private const val VIEW_TYPE_DRAWABLE_ENTRY = 6
    }

    /**
     * The class is nested, not inner, so it is given the adapter explicitly to reach the adapter's
     * private listener.
     */
    class SlideProgressListener(
        private val item: SlidingItemEntry,
        private val adapter: SettingsAdapter
    ) : SlideListener {
        override fun onSlide(progress: Int) {
            // The model is updated before the listener is called, so both the listener and later
            // rebinds see the new progress.
            item.setProgress(progress)
            adapter.listener?.onProgressChanged(item, progress)
        }
    }
}
