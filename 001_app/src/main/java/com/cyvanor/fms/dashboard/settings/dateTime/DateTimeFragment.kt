/*
 * Shows a settings list backed by TimeZoneViewModel and opens a time-zone picker when an entry is
 * clicked. The view model's LiveData fills the shared timeZones list, which the adapter reads, and
 * onDestroyView stops the time-change observation that onCreateView starts. A toggle calls the
 * view model's refresh, and picking a zone from the dialog passes it to setTimeZone.
 */
package com.cyvanor.fms.dashboard.settings.dateTime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.FragmentDashboardDateTimeBinding
import app.lazy.BaseFragment
import app.model.Entry
import app.model.SlidingItemEntry
import app.settings.adapter.SettingsAdapter
import app.settings.adapter.SettingsEntryListener
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import timezone.TimeZoneViewModel
import java.util.Locale
import java.util.TimeZone

class DateTimeFragment : BaseFragment(), SettingsEntryListener {

    companion object {

    }

    private val viewModel: TimeZoneViewModel by viewModels()

    private var binding: FragmentDashboardDateTimeBinding? = null

    /**
     * The adapter holds this same list instance, so updates must change its contents in place
     * rather than assign a new list.
     */
    private val timeZones: MutableList<Entry> = ArrayList()

    private lateinit var mAdapter: SettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here, not in onCreateView, so it survives view recreation and
        // exists before the RecyclerView is attached.
        mAdapter = SettingsAdapter(timeZones, this, lifecycle)
        // The view model is injected here, before onCreateView first calls it.
        AgentApplication.appComponent.inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = FragmentDashboardDateTimeBinding.inflate(inflater, container, false)
        binding = viewBinding
        viewBinding.dateTimeList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The observer is bound to viewLifecycleOwner, so it is removed with the view; clear plus
        // addAll keeps the list instance that the adapter reads.
        viewModel.getTimeZones().observe(viewLifecycleOwner) { items ->
            timeZones.clear()
            timeZones.addAll(items)
            mAdapter.notifyDataSetChanged()
        }
        // This is repeated on every view creation and undone by clearDisposables in onDestroyView.
        viewModel.observeTimeChanges(context)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
        // Detaching the adapter drops the RecyclerView's reference to it before the binding is
        // released.
        binding?.dateTimeList?.adapter = null
        binding = null
    }

    /**
     * Each available ID gives one map; for example "America/New_York" maps to its short daylight
     * name in the default locale, such as "EDT". The keys must match the names in the
     * SimpleAdapter in onEntryClicked.
     */
    private fun buildTimeZoneList(): List<HashMap<String, String>> {
        val timeZoneIds = TimeZone.getAvailableIDs()
        val timezoneList: MutableList<HashMap<String, String>> = ArrayList()

        for (timeZoneId in timeZoneIds) {
            val map = HashMap<String, String>()
            val timeZone = TimeZone.getTimeZone(timeZoneId)
            map["time_zone_name"] = timeZone.id
            map["time_zone_code"] =
                timeZone.getDisplayName(true, TimeZone.SHORT, Locale.getDefault())
            timezoneList.add(map)
        }

        return timezoneList
    }

    override fun onEntryToggled(entryItem: Entry, isOn: Boolean) {
        // The toggled entry is ignored; only the new state is passed on.
        viewModel.refresh(isOn)
    }

    override fun onProgressChanged(entryItem: SlidingItemEntry, progress: Int) {
        // no-op
    }

    override fun onEntryClicked(entryItem: Entry) {
        // Every clicked entry opens the same picker, and nothing opens when the fragment has no
        // activity.
        activity?.let {

            // This local list shadows the field, and the dialog's which index refers to it.
            val timeZones = buildTimeZoneList()

            val dialog = AlertDialog.Builder(it)
                .setCancelable(true)
                .setNegativeButton(R.string.owner_name_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setAdapter(
                    SimpleAdapter(
                        it,
                        timeZones,
                        R.layout.item_time_zone,
                        arrayOf(
                            "time_zone_name",
                            "time_zone_code"
                        ),
                        intArrayOf(R.id.time_zone_name, R.id.time_zone_time)
                    )
                ) { _, which ->
                    val timezone = TimeZone.getTimeZone(timeZones[which]["time_zone_name"])
                    if (timezone != null) {
                        viewModel.setTimeZone(timezone)
                    }
                }
                .create()
            dialog.show()
        }
    }

    override fun onEntryLongClicked(entryItem: Entry) {
        // no-op
    }

}
