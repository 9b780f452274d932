/*
 * Shows one synchronization log as a dialog: a header with its end time, then one row per recorded
 * step. newInstance puts the log id in the arguments. onCreate builds the adapter over the shared
 * steps list. onCreateView then observes that log, and each emission rebuilds the list in place.
 * onDestroyView detaches the adapter and drops the binding.
 */
package app.ui.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.DialogSyncLogDetailsBinding
import app.network.TimeFormat
import app.sync2.SynchronizationViewModel
import app.sync4.SyncLogWithSteps
import com.cyvanor.fms.R
import java.util.Date
import steplist.SyncStep
import steplist.SyncStepHeader
import steplist.SyncStepItem
import steplist.SyncStepsAdapter

class LogStepsFragment : DialogFragment() {
	private var binding: DialogSyncLogDetailsBinding? = null
	/**
	 * Scoped to the activity's store, so this view model instance is shared with the activity
	 * rather than owned by the dialog.
	 */
	private val viewModel: SynchronizationViewModel by createViewModelLazy(
		SynchronizationViewModel::class,
		{ requireActivity().viewModelStore },
		{ requireActivity().defaultViewModelProviderFactory })

	private lateinit var mStepsAdapter: SyncStepsAdapter
	/**
	 * The adapter holds this same list by reference, so edits here need a notify call to show.
	 */
	private val steps = mutableListOf<SyncStep>()

	companion object {
		fun newInstance(logId: Long): LogStepsFragment {
			return LogStepsFragment().apply {
				arguments = Bundle().apply {
					putLong("com.cyvanor.fms.extra.LOG_ID", logId)
				}
			}
		}
	}

	private fun onStepsLoaded(logWithSteps: SyncLogWithSteps) {
		// A missing or non-positive endTime yields an empty header date instead of a formatted
		// one.
		val logDate = (logWithSteps.log?.endTime ?: 0L).let { date ->
			if (date > 0)
				TimeFormat.formatDateTimeWithSeconds(requireContext(), Date(date))
			else ""
		}
		steps.clear()
		// The header always comes first, and its close callback dismisses the dialog.
		steps.add(SyncStepHeader(date = logDate!!, ::onCloseClicked))
		steps.addAll(logWithSteps.steps.map { stepEntity ->
			SyncStepItem(
				title = stepEntity.title,
				status = stepEntity.status,
				description = stepEntity.description,
				duration = stepEntity.duration
			)
		})
		// The list is cleared and refilled, so every row is refreshed.
		mStepsAdapter.notifyDataSetChanged()
	}

	private fun onCloseClicked(view: View) {
		dismiss()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SyncLogsDialog)
		// Must run before onCreateView, which reads this lateinit adapter.
		mStepsAdapter = SyncStepsAdapter(steps)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = DialogSyncLogDetailsBinding.inflate(inflater, container, false)
			.apply {
				logDetailsList.layoutManager = LinearLayoutManager(logDetailsList.context)
				logDetailsList.adapter = mStepsAdapter
				// Bundle.getLong returns 0 when the key is absent, so a missing id still triggers
				// a lookup.
				arguments?.getLong("com.cyvanor.fms.extra.LOG_ID")?.let {
					viewModel.findItem(it)
						.observe(viewLifecycleOwner, ::onStepsLoaded)
				}
			}
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaching the adapter lets the RecyclerView release it before the binding is dropped.
		binding?.logDetailsList?.adapter = null
		binding = null
	}
}
