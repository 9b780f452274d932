/*
 * Shows three read-only MDM profile rows (organization, fleet, profile) in a list. The rows are
 * built with empty descriptions in onCreate, before any view exists. onCreateView attaches the
 * shared adapter and then subscribes to three LiveData sources from the view model, writing each
 * value into the row with the matching id. The observers follow the view lifecycle, and
 * onDestroyView detaches the adapter and drops the binding.
 */
package com.cyvanor.fms.dashboard.settings.mdmInformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.DashboardMdmInformationBinding
import app.info.InfoViewModel
import app.lazy.BaseFragment
import app.model.InformativeItemEntry
import app.settings.adapter.SettingsAdapter
import com.cyvanor.fms.R

/**
 * Settings sub-fragment: display some information about MDM profile.
 */

class MdmInformationFragment : BaseFragment() {

    /**
     * Row ids are what updateEntryText matches on, so each one must stay unique among the entries.
     */
    companion object {
        private const val ORGANIZATION: Long = 0
        private const val ORGANIZATION_TAG: String = "organization"
        private const val FLEET: Long = 1
        private const val FLEET_TAG: String = "fleet"
        private const val PROFILE: Long = 2
        private const val PROFILE_TAG: String = "profile"
    }

    private val viewModel: InfoViewModel by viewModels()

    /**
     * The same list object is handed to the adapter, so changing a row here and then notifying the
     * adapter is what updates the screen.
     */
    private val entries: MutableList<InformativeItemEntry> = mutableListOf()
    private lateinit var settingsAdapter: SettingsAdapter

    private var binding: DashboardMdmInformationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Do not set an adapter's onClick(ITEM)Listener
        settingsAdapter = SettingsAdapter(entries, null, lifecycle)

        // Prepare the list of dashboard settings
        entries.addAll(
                listOf(
                        InformativeItemEntry(
                                id = ORGANIZATION,
                                tag = ORGANIZATION_TAG,
                                label = getString(R.string.dashboard_settings_mdm_information_organization_label),
                                description = "",
                        ),
                        InformativeItemEntry(
                                id = FLEET,
                                tag = FLEET_TAG,
                                label = getString(R.string.dashboard_settings_mdm_information_fleet_label),
                                description = "",
                        ),
                        InformativeItemEntry(
                                id = PROFILE,
                                tag = PROFILE_TAG,
                                label = getString(R.string.dashboard_settings_mdm_information_profile_label),
                                description = "",
                        ),
                ),
        )
    }

    /**
     * This runs again each time the view is recreated, so the three loaders are called again and
     * fresh observers are registered on the new view lifecycle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DashboardMdmInformationBinding.inflate(inflater, container, false)

        binding?.mdmInformationRecyclerView?.apply {
            // Don't forget to set the layout manager to our recycler view
            layoutManager = LinearLayoutManager(context)

            // And finally, we bind it with the adapter
            adapter = settingsAdapter
        }

        // If the fragment has no activity at this point, nothing is loaded and every row keeps its
        // empty description.
        activity?.apply {
            // Observe organization label update
            viewModel.loadPrimaryInfo(this).observe(viewLifecycleOwner) { organizationName: String ->
                updateEntryText(ORGANIZATION, organizationName)
            }

            // Observe fleet label update
            viewModel.loadSecondaryInfo(this).observe(viewLifecycleOwner) { fleetName: String ->
                updateEntryText(FLEET, fleetName)
            }

            // Observe profile label update
            viewModel.loadTertiaryInfo(this).observe(viewLifecycleOwner) { profileName: String ->
                updateEntryText(PROFILE, profileName)
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter lives as long as the fragment, so it is detached here so it does not stay
        // attached to the destroyed RecyclerView.
        binding?.mdmInformationRecyclerView?.adapter = null
        binding = null
    }

    /**
     * This takes the first row whose id matches, and an unknown id changes nothing. One new value
     * still redraws all three rows, because the whole data set is marked changed.
     */
    private fun updateEntryText(id: Long, text: String) {
        val entry = entries.firstOrNull { entry ->
            entry.id == id
        }
        if (entry != null) {
            entry.description = text
            settingsAdapter.notifyDataSetChanged()
        }
    }
}
