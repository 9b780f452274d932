/*
 * Builds the settings screen as a list of entries, opens the matching screen when an entry is
 * clicked, and highlights the entry for whatever screen navigation is currently on. Entries come
 * from getSettingItems and are placed in one list that is handed to SettingsAdapter once in
 * onCreate. Clicks reach onEntryClicked through SettingsEntryListener and are turned into
 * destination ids by getDestinationId. While the fragment is resumed, a NavController listener
 * feeds onDestinationChanged, which maps the destination id back to an entry type and tells the
 * adapter which entry to select.
 */
package com.cyvanor.fms.dashboard.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.DashboardSettingsBinding
import app.lazy.BaseFragment
import app.model.AppAutoLaunchSetting
import app.model.ConnectivitySetting
import app.model.DashboardSection
import app.model.DateAndTimeSetting
import app.model.DeviceInformationSetting
import app.model.DisplaySoundSetting
import app.model.Entry
import app.model.MdmInformationSetting
import app.model.SettingItem
import app.model.SlidingItemEntry
import app.model.SupportSetting
import app.model.SyncSetting
import app.settings.adapter.SettingsAdapter
import app.settings.adapter.SettingsEntryListener
import app.settings2.ResourceFlags
import com.cyvanor.fms.R

open class SettingsFragment : BaseFragment(), SettingsEntryListener {

    /**
     * Set only between onCreateView and onDestroyView, so the view tree is not held after the view
     * is destroyed.
     */
    private var binding: DashboardSettingsBinding? = null
    private lateinit var settingsAdapter: SettingsAdapter
    private val settingItems: MutableList<SettingItem> = mutableListOf()
    /**
     * Kept as one instance because removeOnDestinationChangedListener in onPause must receive the
     * same object that onResume added.
     */
    private val destinationChangedListener =
        NavController.OnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(controller, destination, arguments)
        }

    /**
     * onCreate runs once per fragment instance, while the view can be rebuilt many times, so the
     * adapter and its items outlive any single view. getSettingItems calls getString, which needs
     * the fragment to be attached, as it is by onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsAdapter = SettingsAdapter(settingItems, this, lifecycle)
        settingItems.addAll(getSettingItems())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DashboardSettingsBinding.inflate(
            inflater, container, false
        )

        this.binding = binding

        binding.settingsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = settingsAdapter
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the RecyclerView being destroyed no longer refers to it; the
        // adapter is reused by the next view.
        binding?.settingsRecyclerView?.adapter = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // NavController calls a newly added listener at once with the current destination, if
        // there is one, so the selection catches up on every resume.
        findNavController().addOnDestinationChangedListener(destinationChangedListener)
    }

    override fun onPause() {
        super.onPause()
        findNavController().removeOnDestinationChangedListener(destinationChangedListener)
    }

    private fun onDestinationChanged(
        navController: NavController,
        navDestination: NavDestination,
        navArguments: Bundle?,
    ) {
        // Picks the first item of the type that belongs to the destination, for example
        // connectivityFragment gives the ConnectivitySetting item. The default list has no
        // DashboardSection or SyncSetting, so those two branches yield null unless a subclass adds
        // such items.
        val selectedEntry =  when(navDestination.id) {
            R.id.appAutoLaunchFragment -> settingItems.filterIsInstance<AppAutoLaunchSetting>().firstOrNull()
            R.id.connectivityFragment -> settingItems.filterIsInstance<ConnectivitySetting>().firstOrNull()
            R.id.dashboardFragment -> settingItems.filterIsInstance<DashboardSection>().firstOrNull()
            R.id.dateAndTimeFragment -> settingItems.filterIsInstance<DateAndTimeSetting>().firstOrNull()
            R.id.fragmentDeviceInformation -> settingItems.filterIsInstance<DeviceInformationSetting>().firstOrNull()
            R.id.fragmentDisplaySound -> settingItems.filterIsInstance<DisplaySoundSetting>().firstOrNull()
            R.id.fragmentMdmInformation -> settingItems.filterIsInstance<MdmInformationSetting>().firstOrNull()
            R.id.supportFragment -> settingItems.filterIsInstance<SupportSetting>().firstOrNull()
            R.id.synchronizationFragment -> settingItems.filterIsInstance<SyncSetting>().firstOrNull()
            else -> null
        }

        // An unmatched destination leaves the adapter's current selection as it is.
        selectedEntry?.let {
            settingsAdapter.setSelectedEntry(it)
        }
    }

    /**
     * Subclasses may override this to route more entry types. Null means the entry has no screen,
     * and onEntryClicked then does nothing.
     */
    open fun getDestinationId(entryItem: Entry): Int? {
        return when (entryItem) {
            is MdmInformationSetting -> R.id.fragmentMdmInformation
            is DeviceInformationSetting -> R.id.fragmentDeviceInformation
            is ConnectivitySetting -> R.id.connectivityFragment
            is DateAndTimeSetting -> R.id.dateAndTimeFragment
            is DisplaySoundSetting -> R.id.fragmentDisplaySound
            is AppAutoLaunchSetting -> R.id.appAutoLaunchFragment
            is SupportSetting -> R.id.supportFragment
            else -> null
        }
    }

    /**
     * Order here is the order of rows on screen. Each type added should also be handled in
     * getDestinationId to be clickable and in onDestinationChanged to be highlighted.
     */
    open fun getSettingItems(): List<SettingItem> = listOf(
        MdmInformationSetting(
            icon = R.drawable.ic_setting_entry_mdm,
            label = getString(R.string.setting_entry_label_mdm_information)
        ),
        DeviceInformationSetting(
            icon = R.drawable.ic_setting_entry_device_information,
            label = getString(R.string.setting_entry_label_device_information)
        ),
        ConnectivitySetting(
            icon = R.drawable.ic_setting_entry_connectivity,
            label = getString(R.string.setting_entry_label_connectivity)
        ),
        DateAndTimeSetting(
            icon = R.drawable.ic_setting_entry_date_and_time,
            label = getString(R.string.setting_entry_label_date_and_time)
        ),
        DisplaySoundSetting(
            icon = R.drawable.ic_setting_entry_display_sound,
            label = getString(R.string.setting_entry_label_display_and_sound)
        ),
        AppAutoLaunchSetting(
            icon = R.drawable.ic_setting_entry_app_auto_launch,
            label = getString(R.string.setting_entry_label_app_auto_launch)
        ),
        SupportSetting(
            icon = R.drawable.ic_setting_entry_support,
            label = getString(R.string.setting_entry_label_support)
        )
    )

    override fun onEntryClicked(entryItem: Entry) {
        val destinationId = getDestinationId(entryItem) ?: return

        val navigationController = findNavController()

        // When the flag is set, go back to the dashboard before opening the entry
        activity?.let { activity ->
            if(ResourceFlags.isResourceFlagSet(activity)) {
                // inclusive is false, so the dashboard stays on the stack. For example, with the
                // flag set and Support clicked from the Connectivity screen, Connectivity is
                // popped and Support opens on top of the dashboard.
                navigationController.popBackStack(
                    R.id.dashboardFragment,
                    false
                )
            }
        }

        // A dashboard destination is not navigated to again, so no second dashboard copy is
        // stacked.
        if(destinationId != R.id.dashboardFragment) {
            navigationController.navigate(
                destinationId
            )
        }
    }

    /**
     * Toggle, progress and long click events from the adapter are ignored on this screen.
     */
    override fun onEntryToggled(entryItem: Entry, isChanged: Boolean) {}

    override fun onProgressChanged(entryItem: SlidingItemEntry, progress: Int) {}

    override fun onEntryLongClicked(entryItem: Entry) {}
}
