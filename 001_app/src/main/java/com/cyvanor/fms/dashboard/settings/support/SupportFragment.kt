/*
 * Shows a list of entries from AppListViewModel in a RecyclerView and opens the matching app when
 * an entry is tapped. The fragment and SettingsAdapter share one entries list. Each time the view
 * model publishes items, the list's contents are replaced and the adapter is told to redraw. A
 * long press opens the app the same way but adds an auto-connect extra to the intent.
 */
package com.cyvanor.fms.dashboard.settings.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.settings.adapter.SettingsAdapter
import app.settings.adapter.SettingsEntryListener
import app.lazy.BaseFragment
import app.binding.screens.DashboardSupportBinding
import app.model.DrawableButtonEntry
import app.model.Entry
import app.model.SlidingItemEntry
import app.network.PackageUtils
import applist.AppListViewModel

class SupportFragment : BaseFragment(), SettingsEntryListener {

    private var binding: DashboardSupportBinding? = null
    private val viewModel: AppListViewModel by viewModels()

    /**
     * SettingsAdapter receives this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private val entries = mutableListOf<Entry>()
    private lateinit var settingsAdapter: SettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built once per fragment instance, before any view exists, and is reused
        // each time the view is recreated.
        settingsAdapter = SettingsAdapter(entries, this, lifecycle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = DashboardSupportBinding.inflate(inflater, container, false)
        binding = viewBinding
        val recyclerView = viewBinding.supportRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = settingsAdapter

        viewModel.loadInstalledApps(requireContext())

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner, Observer {
            entries.clear()
            entries.addAll(it)
            settingsAdapter.notifyDataSetChanged()
        })

        return viewBinding.root
    }

    override fun onEntryToggled(entryItem: Entry, isChecked: Boolean) {
        //We don't need to handle anything here
    }

    override fun onProgressChanged(entryItem: SlidingItemEntry, position: Int) {
        //We don't need to handle anything here
    }

    override fun onEntryClicked(entryItem: Entry) {
        if (entryItem is DrawableButtonEntry) {
            val intent = PackageUtils.getLaunchIntent(requireContext(), entryItem.packageName)
            // If no launch intent is found for the package, the click does nothing.
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    override fun onEntryLongClicked(entryItem: Entry) {
        if (entryItem is DrawableButtonEntry) {
            val intent = PackageUtils.getLaunchIntent(requireContext(), entryItem.packageName)
            if (intent != null) {
                intent.putExtra("com.cyvanor.live_support.AUTO_CONNECT", true)
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached here before the binding is dropped.
        binding?.supportRecyclerView?.adapter = null
        binding = null
    }

    companion object {
    }
}
