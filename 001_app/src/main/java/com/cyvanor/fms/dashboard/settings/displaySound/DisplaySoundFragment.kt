package com.cyvanor.fms.dashboard.settings.displaySound

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.DashboardDisplaySoundBinding
import app.lazy.BaseFragment
import app.model.Entry
import app.model.SlidingItemEntry
import app.settings.adapter.SettingsAdapter
import app.settings.adapter.SettingsEntryListener
import app.volume.VolumeViewModel
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import update.UpdateMethod

/**
 * Shows a brightness slider and a volume slider. Slider moves go to VolumeViewModel, and its live
 * data values are written back into the rows.
 */
class DisplaySoundFragment: BaseFragment(), SettingsEntryListener {

    companion object {
        /**
         * Row ids. updateEntry and onProgressChanged look rows up by these, so each id must
         * stay unique.
         */
        private const val BRIGHTNESS = 0L
        private const val BRIGHTNESS_TAG = "brightness"
        private const val VOLUME = 1L
        private const val VOLUME_TAG = "volume"
    }

    private val viewModel: VolumeViewModel by viewModels()

    private val entries: MutableList<SlidingItemEntry> = mutableListOf()
    private lateinit var settingsAdapter: SettingsAdapter

    private var binding: DashboardDisplaySoundBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // entries is still empty at this point. The rows are added to this same list just below.
        settingsAdapter = SettingsAdapter(entries, this, lifecycle)

        AgentApplication.appComponent.inject(viewModel)

        // Prepare the list of dashboard settings
        entries.addAll(
            listOf(
                SlidingItemEntry(
                    id = BRIGHTNESS,
                    tag = BRIGHTNESS_TAG,
                    label = getString(R.string.dashboard_settings_brightness_label),
                    progress = 50,
                    max = 255,
                    lowIcon = R.drawable.ic_baseline_brightness_low_24,
                    highIcon = R.drawable.ic_baseline_brightness_6_24,
                    updateMethod = UpdateMethod.ALWAYS.value,
                ),
                SlidingItemEntry(
                    id = VOLUME,
                    tag = VOLUME_TAG,
                    label = getString(R.string.dashboard_settings_volume_label),
                    progress = 50,
                    max = 100,
                    lowIcon = R.drawable.ic_baseline_volume_mute_24,
                    highIcon = R.drawable.ic_baseline_volume_down_24,
                    updateMethod = UpdateMethod.RELEASE.value,
                ),
            ),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DashboardDisplaySoundBinding.inflate(inflater, container, false)

        binding?.displaySoundRecyclerView?.apply {
            // Don't forget to set the layout manager to our recycler view
            layoutManager = LinearLayoutManager(context)

            // And finally, we bind it with the adapter
            adapter = settingsAdapter
        }

        // Observe brightness value update
        viewModel.volume.observe(viewLifecycleOwner) { progress: Int ->
            updateEntry(BRIGHTNESS, progress)
        }

        // Observe volume value update
        viewModel.ringVolume.observe(viewLifecycleOwner) { progress: Int ->
            updateEntry(VOLUME, progress)
        }

        // With no attached activity nothing is observed and the sliders keep their initial
        // progress.
        activity?.apply {
            viewModel.startObserving(this)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with startObserving in onCreateView, so every new view starts observation again.
        viewModel.clearDisposables()

        binding?.displaySoundRecyclerView?.adapter = null
        binding = null
    }

    /**
     * A value for an id not in entries is dropped. notifyDataSetChanged rebinds every row on each
     * emission.
     */
    private fun updateEntry(id: Long, progress: Int) {
        val entry: SlidingItemEntry? = entries.firstOrNull { entry ->
            entry.getId() == id
        }
        if (entry != null) {
            entry.setProgress(progress)
            settingsAdapter.notifyDataSetChanged()
        }
    }

    override fun onEntryToggled(entryItem: Entry, checked: Boolean) {
        // We don't handle toggle entries on this view
    }

    override fun onProgressChanged(entryItem: SlidingItemEntry, progress: Int) {
        // The brightness row sends through emitVolume and is refreshed from volume. The
        // volume row uses emitRingVolume and ringVolume. Change both sides of a pair
        // together.
        when (entryItem.getId()) {
            VOLUME -> viewModel.emitRingVolume(progress)
            BRIGHTNESS -> viewModel.emitVolume(progress)
            else -> {
                // Only ids added in onCreate reach here, so this branch logs instead of throwing.
                Logger.error("Unknown entry item id ${entryItem.getId()}")
            }
        }
    }

    override fun onEntryClicked(entryItem: Entry) {
        // We don't handle click entries on this view
    }

    override fun onEntryLongClicked(entryItem: Entry) {
        // We don't handle long click entries on this view
    }
}
