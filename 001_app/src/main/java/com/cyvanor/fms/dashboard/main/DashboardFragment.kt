/*
 * Keeps a switch and banner in step with the connectivity view model's enabled flag, and asks for
 * confirmation before handing a user's switch change back to that view model. onCreate hands the
 * view model to the app component and sets the transitions, onCreateView builds the binding, and
 * onStart subscribes once per view. A user toggle opens a dialog: confirming calls updateEnabled,
 * cancelling flips the switch back. The listener is detached whenever the code itself sets the
 * switch, so only user taps reach the dialog.
 */
package com.cyvanor.fms.dashboard.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.transition.MaterialSharedAxis
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import app.connectivity.ConnectivityViewModel
import app.binding.screens.FragmentDashboardBinding

/**
 * Shows the live airplane-mode state and lets the user toggle it off/on.
 */
class DashboardFragment : Fragment(), CompoundButton.OnCheckedChangeListener {

    private var binding: FragmentDashboardBinding? = null
    /**
     * Set in onStart so a second start of the same view does not add a second observer; cleared in
     * onDestroyView so the next view subscribes again.
     */
    private var enabledObserved = false
    private val viewModel: ConnectivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it comes before onStart's observeEnabled call on the view model.
        AgentApplication.appComponent.injectConnectivityViewModel(viewModel)

        val enterExitDuration = resources.getInteger(R.integer.reply_motion_duration_large).toLong()
        setEnterTransition(MaterialSharedAxis(2, true).apply { setDuration(enterExitDuration) })
        setReturnTransition(MaterialSharedAxis(2, false).apply { setDuration(enterExitDuration) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dashboardBinding = FragmentDashboardBinding.inflate(inflater, container, false)
        binding = dashboardBinding
        return dashboardBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer returns early when binding is null, so a late update cannot touch a
        // destroyed view.
        binding = null
        enabledObserved = false
    }

    override fun onStart() {
        super.onStart()
        if (enabledObserved) return
        enabledObserved = true
        viewModel.observeEnabled().observe(viewLifecycleOwner) { enabled ->
            val dashboardBinding = binding ?: return@observe
            // Detached before isChecked is set, so this programmatic change does not call
            // onCheckedChanged and open the dialog.
            dashboardBinding.airplaneSwitch.setOnCheckedChangeListener(null)
            if (enabled) {
                dashboardBinding.airplaneBanner.visibility = View.VISIBLE
                dashboardBinding.airplaneSwitch.isChecked = enabled
                dashboardBinding.airplaneSwitch.setOnCheckedChangeListener(this@DashboardFragment)
            } else {
                dashboardBinding.airplaneBanner.visibility = View.GONE
            }
        }
    }

    /**
     * isChecked is the state the user just chose; the dialog cannot be dismissed without choosing
     * a button.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.exit_airplane_mode_title)
                .setMessage(R.string.exit_airplane_mode_message)
                .setCancelable(false)
                .setPositiveButton(R.string.owner_name_ok) { dialog, which ->
                    confirmAirplaneModeChange(isChecked, dialog, which)
                }
                .setNegativeButton(R.string.owner_name_cancel) { dialog, which ->
                    revertSwitchState(isChecked, dialog, which)
                }
                .create()
                .show()
        }
    }

    private fun confirmAirplaneModeChange(isChecked: Boolean, dialog: DialogInterface, which: Int) {
        // For example, switching off and pressing OK calls updateEnabled(false).
        viewModel.updateEnabled(isChecked)
    }

    private fun revertSwitchState(isChecked: Boolean, dialog: DialogInterface, which: Int) {
        binding?.let {
            with(it) {
                airplaneSwitch.setOnCheckedChangeListener(null)
                // Restores the state before the tap: an unchecked switch goes back to checked. The
                // listener is off during this set, so the revert opens no dialog.
                airplaneSwitch.isChecked = !isChecked
                airplaneSwitch.setOnCheckedChangeListener(this@DashboardFragment)
            }
        }
        dialog.dismiss()
    }
}
