/*
 * Shows sync logs from an activity-scoped view model as a list, and opens a details dialog when a
 * log is tapped. The adapter is built once in onCreate around a shared mutable list. It survives
 * view recreation, while the binding exists only between onCreateView and onDestroyView.
 */
package com.cyvanor.fms.dashboard.sync.logs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.LogsSyncBinding
import app.lazy.BaseFragment
import app.sync2.SynchronizationViewModel
import app.sync4.SyncLogWithSteps
import app.synclog.SyncLogAdapter
import app.ui.steps.LogStepsFragment

class SyncLogsFragment : BaseFragment() {

    private var binding: LogsSyncBinding? = null
    private val viewModel: SynchronizationViewModel by activityViewModels()
    /**
     * The adapter holds this same list instance, so updateLogs changes it in place rather than
     * replacing it.
     */
    private val logs = mutableListOf<SyncLogWithSteps>()
    private lateinit var logsAdapter: SyncLogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logsAdapter = SyncLogAdapter(logs, LogDetailsClickHandler())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LogsSyncBinding.inflate(inflater, container, false)
        binding?.logsRecyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = logsAdapter
        }
        // Observing with viewLifecycleOwner ends each observer with its view, so recreated views
        // don't stack duplicate observers.
        viewModel.getItems().observe(viewLifecycleOwner) {
            updateLogs(it)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the discarded RecyclerView release the longer-lived adapter.
        binding?.logsRecyclerView?.adapter = null
        binding = null
    }

    private fun updateLogs(newLogs: List<SyncLogWithSteps>) {
        logs.clear()
        logs.addAll(newLogs)
        // No diff is computed, so every row is redrawn on each update.
        logsAdapter.notifyDataSetChanged()
    }

    inner class LogDetailsClickHandler: (SyncLogWithSteps) -> Unit {
        override fun invoke(it: SyncLogWithSteps) =  showDetails(it)

        private fun showDetails(it: SyncLogWithSteps) {
            // When log is null, the dialog receives id 0L.
            LogStepsFragment.newInstance(it.log?.id ?: 0L)
                .show(parentFragmentManager, "SyncLogDetailsDialog")
        }
    }

}
