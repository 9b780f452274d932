/*
 * Shows a connectivity settings screen whose rows come from ConnectivityViewModel, and sends row
 * toggles and row clicks back to that ViewModel. The ViewModel is injected in onCreate, before
 * onCreateView subscribes to its items and starts broadcast observation. onDestroyView calls
 * clearDisposables and drops the binding, so each new view sets up its observation again.
 */
package com.cyvanor.fms.dashboard.settings.connectivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.screens.FragmentDashboardConnectivityBinding
import app.lazy.BaseFragment
import app.model.StatusData
import app.ui.ConnectivityEntryListener
import com.cyvanor.fms.AgentApplication
import ui.connectivity.ConnectivityViewModel

class ConnectivityFragment : BaseFragment(), ConnectivityEntryListener {

    private var binding: FragmentDashboardConnectivityBinding? = null

    private val viewModel: ConnectivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so the ViewModel's dependencies are in place before onCreateView
        // calls observeItems and observeBroadcasts.
        AgentApplication.appComponent.inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = FragmentDashboardConnectivityBinding.inflate(inflater, container, false)
        binding = viewBinding
        // Row events from the entry view come back through onRowCheckChanged and onRowClick below.
        viewBinding.connectivityEntry.clickDelegate = this
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even though the
        // fragment lives on.
        viewModel.observeItems().observe(viewLifecycleOwner) { items ->
            viewBinding.connectivityEntry.submitItems(items, lifecycle)
        }
        viewModel.observeBroadcasts(activity)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
        // Nulling the binding keeps the fragment from holding the destroyed view.
        binding = null
    }

    override fun onRowCheckChanged(item: StatusData, checked: Boolean) {
        viewModel.setEnabled(item, checked)
    }

    override fun onRowClick(item: StatusData) {
        // Only asks for settings while the fragment is attached to an activity.
        if (activity != null) {
            viewModel.openSettingsFor(item)
        }
    }
}
