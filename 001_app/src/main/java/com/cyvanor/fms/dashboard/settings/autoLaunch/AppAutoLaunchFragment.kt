/*
 * Shows the apps that can be launched automatically, each with its own switch, under a header
 * switch that turns auto launch on or off as a whole. The view model supplies two streams, header
 * state and the app list, which the fragment copies into its views. Apps are reloaded on every
 * resume, and each switch change goes straight back to the view model.
 */
package com.cyvanor.fms.dashboard.settings.autoLaunch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.screens.FragmentDashboardAppAutoLaunchBinding
import app.lazy.BaseFragment
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import autolaunch.AppAutoLaunchAdapter
import autolaunch.AppAutoLaunchListener
import autolaunch.AppAutoLaunchViewModel
import app.model.AppAutoLaunchEntity as AutoLaunchApp

class AppAutoLaunchFragment : BaseFragment(), AppAutoLaunchListener {

    private val viewModel: AppAutoLaunchViewModel by viewModels()
    private val apps = mutableListOf<AutoLaunchApp>()
    /**
     * The adapter keeps this list instance, so updates must change its contents in place and never
     * replace it.
     */
    private val adapter = AppAutoLaunchAdapter(apps, this)
    private var binding: FragmentDashboardAppAutoLaunchBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects the view model before onCreateView and onResume call into it.
        AgentApplication.appComponent.inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDashboardAppAutoLaunchBinding.inflate(
            inflater, container, false
        )
        this.binding = binding
        binding.appAutoLaunchList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AppAutoLaunchFragment.adapter
        }
        binding.header.label.text =
            getString(R.string.app_auto_launch_entry_label)
        viewModel.autoLaunchState.observe(viewLifecycleOwner) {
            with(binding.header.switchView) {
                // Removes the listener first, so setting isChecked from the state does not call
                // setAutoLaunchEnabled again; it is added back afterwards.
                setOnCheckedChangeListener(null)
                visibility = if (it.isCheckable) View.VISIBLE else View.GONE
                isChecked = it.isEnabled
                setOnCheckedChangeListener { _, isChecked ->
                    viewModel.setAutoLaunchEnabled(context, isChecked)
                }
            }

            binding.header.status.text = getString(
                if (it.isEnabled) R.string.setting_enabled_default_state
                else R.string.setting_disabled_default_state
            )
        }
        // Both observers are bound to viewLifecycleOwner, so a rebuilt view does not add a second
        // observer.
        viewModel.autoLaunchApps
            .observe(viewLifecycleOwner) {
                apps.clear()
                apps.addAll(it)
                adapter.notifyDataSetChanged()
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called each time the view is destroyed, not only when the fragment itself goes away.
        viewModel.release()
        binding?.appAutoLaunchList?.adapter = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        activity?.let { viewModel.loadApps(it) }
    }

    override fun onAppCheckedChanged(app: AutoLaunchApp, checked: Boolean) {
        // The app is identified by its package name; the call is skipped if the fragment has no
        // activity.
        activity?.let { viewModel.setAppAutoLaunch(it, app.application.packageName, checked) }
    }
}
