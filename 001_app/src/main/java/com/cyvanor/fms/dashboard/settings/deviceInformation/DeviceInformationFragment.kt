/*
 * Shows device details as a settings-style list whose rows live in one mutable list shared with
 * the adapter. onCreate builds that list with placeholder rows that have empty values, and
 * onCreateView attaches it to the RecyclerView. It then observes view-model data and writes each
 * result into the row with the matching id before redrawing the list. Clicking the button row
 * opens the licenses screen.
 */
package com.cyvanor.fms.dashboard.settings.deviceInformation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import com.cyvanor.fms.dashboard.settings.deviceInformation.licenses.LicensesActivity
import app.binding.screens.FragmentDashboardDeviceInformationBinding
import app.device.DeviceInfoViewModel
import app.lazy.BaseFragment
import app.model.ButtonEntry
import app.model.Entry
import app.model.FmsAppsEntry
import app.model.InformativeItemEntry
import app.model.SlidingItemEntry
import app.settings.adapter.SettingsAdapter
import app.settings.adapter.SettingsEntryListener

class DeviceInformationFragment : BaseFragment(), SettingsEntryListener {

    private lateinit var settingsAdapter: SettingsAdapter

    private var binding: FragmentDashboardDeviceInformationBinding? = null

    private val entries = mutableListOf<Entry>()

    private val viewModel: DeviceInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter keeps this same list instance, so rows added below and later in-place edits
        // appear after a notify call.
        settingsAdapter = SettingsAdapter(entries, this, lifecycle)

        // Injection happens here so the view model is ready before onCreateView requests its data.
        AgentApplication.appComponent.inject(viewModel)

        // The ids matter, because the observers in onCreateView look up rows by them: 0 is the
        // model, 1 is the IMEI, 3 is the OS version, 4 is the apps row and 5 is the licenses
        // button.
        entries.addAll(
            listOf(
                InformativeItemEntry(
                    0L,
                    "deviceModel",
                    getString(R.string.dashboard_settings_device_information_device_model_label),
                    ""
                ),
                InformativeItemEntry(
                    1L,
                    "imei",
                    getString(R.string.dashboard_settings_device_information_imei_label),
                    ""
                ),
                InformativeItemEntry(
                    3L,
                    "osVersion",
                    getString(R.string.dashboard_settings_device_information_os_version_label),
                    ""
                ),
                FmsAppsEntry(
                    4L,
                    getString(R.string.dashboard_settings_device_information_cyvanor_sw_apps_label),
                    ArrayList()
                ),
                ButtonEntry(
                    5L,
                    "licenses",
                    "",
                    getString(R.string.dashboard_settings_device_information_licenses_label)
                ),
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // `also` stores the binding in the field so onDestroyView can release it, while the local
        // value stays non-null for the lines below.
        val binding = FragmentDashboardDeviceInformationBinding.inflate(inflater, container, false)
            .also { binding = it }

        binding.deviceInformationList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = settingsAdapter
        }

        // Data is only requested while an activity is attached, and the IMEI lookup receives that
        // activity.
        activity?.let {
            viewModel.getDeviceModel()
                .observe(viewLifecycleOwner) { updateEntryValue(0L, it) }
            viewModel.getImeiNumbers(it)
                .observe(viewLifecycleOwner) { imeiNumber -> updateEntryValue(1L, imeiNumber) }
            viewModel.getHardwareInfo()
                .observe(viewLifecycleOwner) { info -> updateEntryValue(3L, info) }
            // The apps row is an FmsAppsEntry, so updateEntryValue cannot find it and its list is
            // replaced in place here instead.
            viewModel.getAppList()
                .observe(viewLifecycleOwner) { list ->
                    entries.filterIsInstance<FmsAppsEntry>()
                        .find { it.id == 4L }?.apply {
                            apps.clear()
                            apps.addAll(list)
                            settingsAdapter.notifyDataSetChanged()
                        }
                }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is created in onCreate and outlives the view, so it is detached before the
        // binding is dropped.
        binding?.deviceInformationList?.adapter = null
        binding = null
    }

    override fun onEntryToggled(entryItem: Entry, checked: Boolean) {
        // not used
    }

    override fun onProgressChanged(entryItem: SlidingItemEntry, position: Int) {
        // not used
    }

    /**
     * Any ButtonEntry opens the licenses screen, and id 5 is the only one in the list.
     */
    override fun onEntryClicked(entryItem: Entry) {
        if (entryItem is ButtonEntry) {
            startActivity(Intent(activity, LicensesActivity::class.java))
        }
    }

    override fun onEntryLongClicked(entryItem: Entry) {
        // not used
    }

    /**
     * This only matches InformativeItemEntry rows, so updateEntryValue(4L, …) changes nothing and
     * triggers no redraw.
     */
    private fun updateEntryValue(entryId: Long, value: String) {
        entries.filterIsInstance<InformativeItemEntry>().find { it.id == entryId }?.apply {
            this.description = value
            settingsAdapter.notifyDataSetChanged()
        }
    }

    companion object

}
