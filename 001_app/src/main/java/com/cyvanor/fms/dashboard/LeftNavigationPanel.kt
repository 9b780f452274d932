/*
 * Builds a side panel from the settings menu: it puts dashboard and sync entries ahead of the
 * inherited items, maps them to destinations, and, while started, leaves the settings screen for
 * the dashboard on wide layouts.
 */
package com.cyvanor.fms.dashboard

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.cyvanor.fms.R
import com.cyvanor.fms.dashboard.settings.SettingsFragment
import app.model.DashboardSection
import app.model.Entry
import app.model.SettingItem
import app.model.SyncSetting
import app.settings2.ResourceFlags

class LeftNavigationPanel : SettingsFragment() {

    /**
     * On a wide layout, reaching settings pops back to the dashboard, which stays on the stack
     * because inclusive is false.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id == R.id.settingsFragment) {
            activity?.let {
                if (ResourceFlags.isWideLayout(it))
                    findNavController().popBackStack(R.id.dashboardFragment, false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered only between onStart and onStop, so it never fires while the
        // fragment is stopped.
        findNavController().addOnDestinationChangedListener(destinationListener)
    }

    override fun onStop() {
        findNavController().removeOnDestinationChangedListener(destinationListener)
        super.onStop()
    }

    override fun getDestinationId(entryItem: Entry): Int? {
        // The parent's mapping wins; only when it returns null are the two panel entries mapped,
        // and other entries yield null.
        var destinationId = super.getDestinationId(entryItem)
        if (destinationId == null) {
            destinationId = when (entryItem) {
                is DashboardSection -> R.id.dashboardFragment
                is SyncSetting -> R.id.synchronizationFragment
                else -> return null
            }
        }
        return destinationId
    }

    override fun getSettingItems(): List<SettingItem> =
        mutableListOf<SettingItem>().apply {
            val dashboardTitle = getString(R.string.title_dashboard_screen)
            val syncTitle = getString(R.string.title_sync_screen)

            addAll(
                listOf(
                    DashboardSection(
                        icon = R.drawable.ic_setting_entry_dashboard,
                        label = dashboardTitle
                    ),
                    SyncSetting(
                        icon = R.drawable.ic_setting_entry_synchronization,
                        label = syncTitle
                    )
                )
            )
            // Inherited items follow the two panel entries.
            addAll(super.getSettingItems())
        }
}
