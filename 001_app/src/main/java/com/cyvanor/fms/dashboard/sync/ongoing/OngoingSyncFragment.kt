/*
 * Shows the sync steps from the activity-scoped view model in a vertical list with dividers,
 * scrolled to the newest step. The adapter is built once in onCreate around a list that the
 * fragment owns. Each LiveData emission rewrites that list in place and tells the adapter to
 * redraw. onDestroyView detaches the adapter and binding, while the adapter and its list live on
 * with the fragment.
 */
package com.cyvanor.fms.dashboard.sync.ongoing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.lazy.BaseFragment
import app.binding.screens.OngoingSyncBinding
import app.sync4.SyncStepEntity
import steplist.SyncStep
import steplist.SyncStepItem
import steplist.SyncStepsAdapter
import app.sync2.SynchronizationViewModel

class OngoingSyncFragment : BaseFragment() {

    private var binding: OngoingSyncBinding? = null
    private lateinit var syncStepsAdapter: SyncStepsAdapter
    private val viewModel: SynchronizationViewModel by activityViewModels()
    /**
     * The adapter holds this list by reference, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old entries.
     */
    private val syncSteps = mutableListOf<SyncStep>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        syncStepsAdapter = SyncStepsAdapter(syncSteps)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: OngoingSyncBinding = OngoingSyncBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.syncStepsRecyclerView.apply {
            adapter = syncStepsAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // captured binding is not touched after onDestroyView.
        viewModel.getSyncSteps().observe(viewLifecycleOwner) { steps ->
            updateSteps(binding, steps)

        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.syncStepsRecyclerView?.adapter = null
        this.binding = null
    }


    private fun updateSteps(binding: OngoingSyncBinding, steps: List<SyncStepEntity>) {
        syncSteps.clear()
        syncSteps.addAll(steps.map { step ->
            SyncStepItem(
                title = step.title,
                status = step.status,
                description = step.description,
                duration = step.duration
            )
        })
        // Without this guard an empty step list would scroll to position -1.
        if (steps.isNotEmpty()) {
            binding.syncStepsRecyclerView.scrollToPosition(steps.size - 1)
        }
        // The whole list is replaced on each emission, so a full redraw is signalled rather than
        // per-item changes.
        syncStepsAdapter.notifyDataSetChanged()
    }


}
