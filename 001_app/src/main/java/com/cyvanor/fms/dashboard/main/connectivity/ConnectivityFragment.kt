/*
 * Shows three status indicators (network, internet and sync reachability) plus network details,
 * last-update text and an error message, each fed by a LiveData of NetworkStatusViewModel. All
 * observers are attached in onCreateView against the view lifecycle and write into the binding
 * captured there. Only after they are in place is the view model registered with the context.
 * onDestroyView calls unregister before dropping the binding, so each register is paired with an
 * unregister. The three status observers share setCircleStatus to show a green or red circle, and
 * each hides its progress indicator once its first value arrives.
 */
package com.cyvanor.fms.dashboard.main.connectivity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import connectivity.NetworkStatusViewModel
import app.binding.screens.FragmentConnectivityBinding
import util.ViewUtils

/**
 * Renders the connectivity state (network, internet and FMS reachability) exposed by
 * [NetworkStatusViewModel]; the view model stays registered while the view exists.
 */
class ConnectivityFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the observers write to the local binding
     * captured in onCreateView rather than reading this field.
     */
    private var binding: FragmentConnectivityBinding? = null
    private val viewModel: NetworkStatusViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects this fragment through the app component before its view is created.
        AgentApplication.appComponent.injectConnectivityFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val connectivityBinding = FragmentConnectivityBinding.inflate(inflater, container, false)
        binding = connectivityBinding
        // Observers are tied to viewLifecycleOwner, so they stop with the view rather than with
        // the fragment.
        viewModel.lastSyncDate.observe(viewLifecycleOwner) {
            val lastUpdate = "${getString(R.string.connectivity_last_update)} $it"
            val spannable: Spannable = SpannableString(lastUpdate)
            // Only the value part is greyed: the span runs from the first occurrence of the value
            // to the end of the text. For the label "Last update" and the value "5 min", the text
            // is "Last update 5 min" and the span covers "5 min". If the value also appears inside
            // the label, the span starts there instead.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.info_grey)),
                lastUpdate.indexOf(it),
                lastUpdate.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            connectivityBinding.lastUpdateTextView.setText(spannable, TextView.BufferType.SPANNABLE)
        }

        // The detail value is written to the name text view, and the name value to the type text
        // view.
        viewModel.networkDetail.observe(viewLifecycleOwner) {
            connectivityBinding.networkNameTextView.text = it
        }
        viewModel.networkName.observe(viewLifecycleOwner) {
            connectivityBinding.networkTypeTextView.text = it
        }
        viewModel.networkConnected.observe(viewLifecycleOwner) {
            setCircleStatus(connectivityBinding.networkCircleView, it)
            connectivityBinding.networkStateTextView.setText(
                if (it) {
                    R.string.connectivity_network_state_connected
                } else {
                    R.string.connectivity_network_state_not_connected
                }
            )
            // Hidden on the first value; nothing in this fragment shows it again.
            connectivityBinding.networkCheckProgress.visibility = View.GONE
        }
        viewModel.networkValidated.observe(viewLifecycleOwner) {
            setCircleStatus(connectivityBinding.internetCircleView, it)
            connectivityBinding.internetStateTextView.setText(
                if (it) {
                    R.string.connectivity_internet_state_access
                } else {
                    R.string.connectivity_internet_state_no_access
                }
            )
            connectivityBinding.internetCheckProgress.visibility = View.GONE
        }
        viewModel.syncReachable.observe(viewLifecycleOwner) {
            setCircleStatus(connectivityBinding.fmsCircleView, it)
            connectivityBinding.mdmStateTextView.setText(
                if (it) {
                    R.string.connectivity_mdm_state_reachable
                } else {
                    R.string.connectivity_mdm_state_not_reachable
                }
            )
            connectivityBinding.mdmCheckProgress.visibility = View.GONE
        }
        viewModel.unavailableText.observe(viewLifecycleOwner) {
            connectivityBinding.errorTextView.text = it
        }

        // Called after every observer is attached; the unregister call in onDestroyView pairs with
        // it.
        viewModel.register(requireContext())

        return connectivityBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters with the fragment's context before the binding is released.
        viewModel.unregister(requireContext())
        binding = null
    }

    /**
     * If the drawable lookup returns null, the elvis return leaves the circle view unchanged.
     */
    private fun setCircleStatus(circle: View, isConnected: Boolean) {
        ViewUtils.setDrawable(
            circle,
            ContextCompat.getDrawable(
                requireContext(),
                if (isConnected) R.drawable.ic_green_circle_status else R.drawable.ic_red_circle_status,
            ) ?: return,
        )
    }
}
