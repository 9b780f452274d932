/*
 * Renders a list of StatusData rows (Wi-Fi, mobile network, NFC, Bluetooth, location) inside a
 * RecyclerView, one ConnectivityItemView per row. Callers push data through submitItems, which
 * stores the lifecycle, refills the shared list and refreshes the adapter. Binding sets each row's
 * label, icon, tag, status text, toggle and pending look, then forwards row clicks and toggle
 * changes to clickDelegate. Each bound row is also registered as an observer of the stored
 * lifecycle. The toggle listener is cleared before the state is applied and reattached after it,
 * so programmatic state changes are never reported.
 */
package com.cyvanor.fms.dashboard.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvanor.fms.R
import databinding.ConnectivityEntryBinding
import app.ui.ConnectivityEntryListener
import app.model.AutoLaunchState
import app.model.AutoLaunchState.DISABLED
import app.model.AutoLaunchState.DISABLED_BY_MDM
import app.model.AutoLaunchState.ENABLED
import app.model.AutoLaunchState.ENABLED_BY_MDM
import app.model.BluetoothData
import app.model.LocationData
import app.model.MobileNetworkData
import app.model.NfcData
import app.model.StatusData
import app.model.WifiData

class ConnectivityEntryView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {
    /**
     * Receives row clicks and toggle changes. While it is null, these events are silently dropped.
     */
    var clickDelegate: ConnectivityEntryListener? = null
    /**
     * Shared by reference with the adapter. submitItems refills it rather than replacing it.
     */
    private val items = mutableListOf<StatusData>()
    private val binding = ConnectivityEntryBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = ConnectivityAdapter(items)
    /**
     * Null until the first submitItems call. While it is null, rows are bound without being
     * registered as lifecycle observers.
     */
    private var lifecycle: Lifecycle? = null

    /**
     * Does a full refresh, not a diff. The lifecycle is stored first so that rows rebound after
     * the refresh register with it.
     */
    fun submitItems(list: List<StatusData>, lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        items.clear()
        items += list
        adapter.notifyDataSetChanged()
    }

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * An inner class so that binding can reach clickDelegate and the stored lifecycle. Its items
     * parameter is the outer list instance.
     */
    private inner class ConnectivityAdapter(val items: List<StatusData>) :
        RecyclerView.Adapter<ConnectivityAdapter.ConnectivityViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectivityViewHolder {
            // Rows are created in code with no attributes, so their label comes only from
            // applyState.
            val root = ConnectivityItemView(parent.context, null)
            return ConnectivityViewHolder(root)
        }

        override fun onBindViewHolder(holder: ConnectivityViewHolder, position: Int) {
            val item = items[position]
            val entryView = holder.view
            // Removes the previous binding's listener before setState below. Otherwise setting
            // isChecked would report the new state to the delegate, possibly for a different item.
            entryView.setOnCheckedListener(null)

            // Default wording for every type. Only the mobile network branch swaps in the
            // mobile-data variant.
            var stateLabelResId = getStateLabelRes(item.status, false)

            when (item) {
                is WifiData -> {
                    applyState(R.string.connectivity_entry_wifi_label, item.status, entryView,
                            R.drawable.ic_settings_wifi_enabled, R.drawable.ic_settings_wifi_disabled)
                    // The identifier is stored as the tag of the inner row view, one fixed string
                    // per type.
                    entryView.setIdentifier("wifi")
                }
                is MobileNetworkData -> {
                    stateLabelResId = getStateLabelRes(item.status, true)
                    applyState(R.string.connectivity_entry_mobile_network_label, item.status, entryView,
                            R.drawable.ic_network_data_enabled, R.drawable.ic_network_data_disabled)
                    entryView.setIdentifier("mobileData")
                }
                is NfcData -> {
                    applyState(R.string.connectivity_entry_nfc_label, item.status, entryView,
                            R.drawable.ic_settings_nfc_enabled, R.drawable.ic_settings_nfc_disabled)
                    entryView.setIdentifier("nfc")
                }
                is BluetoothData -> {
                    applyState(R.string.connectivity_entry_bluetooth_label, item.status, entryView,
                            R.drawable.ic_settings_bluetooth_enabled, R.drawable.ic_settings_bluetooth_disabled)
                    entryView.setIdentifier("bluetooth")
                }
                is LocationData -> {
                    applyState(R.string.connectivity_entry_location_label, item.status, entryView,
                            R.drawable.ic_settings_location_enabled, R.drawable.ic_settings_location_disabled)
                    entryView.setIdentifier("location")
                }
            }

            entryView.setIsClickable(item.isClickable)
            entryView.setIsCheckable(item.isCheckable)
            entryView.setStatus(stateLabelResId)

            // MDM-driven states map to the same checked value as their plain counterparts. Because
            // this is an exhaustive when expression, adding an AutoLaunchState value breaks
            // compilation here.
            val isTrue = when (item.status) {
                ENABLED, ENABLED_BY_MDM -> true
                DISABLED, DISABLED_BY_MDM -> false
            }
            entryView.setState(isTrue)
            // ConnectivityItemView only stores this listener. It fires only when the row was made
            // clickable above.
            entryView.setOnClickListener { clickDelegate?.onRowClick(item) }
            // Attached only after setState, so only user-driven toggles reach onRowCheckChanged.
            entryView.setOnCheckedListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                clickDelegate?.onRowCheckChanged(item, isChecked)
            })
            // Hides the divider under the last row. For example, with 3 items, positions 0 and 1
            // show it and position 2 does not.
            entryView.setDividerVisibility(position < items.size - 1)
            // A pending item greys the label and icon and disables the toggle until a later submit
            // clears isPending.
            entryView.setTransitioning(item.isPending)

            // Re-register the row so it is observed only once by the current lifecycle
            lifecycle?.let {
                // addObserver replays the events the lifecycle has already passed, so the row
                // receives onCreate again on every rebind.
                it.removeObserver(entryView)
                it.addObserver(entryView)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The icon depends only on enabled versus disabled. MDM states reuse the plain icons.
         */
        private fun applyState(@StringRes labelResId: Int, state: AutoLaunchState,
                               entry: ConnectivityItemView, @DrawableRes enabledIconResId: Int,
                               @DrawableRes disabledIconResId: Int) {
            val label = entry.context.getString(labelResId)
            entry.setLabel(label)
            when (state) {
                ENABLED, ENABLED_BY_MDM -> entry.setIcon(enabledIconResId)
                DISABLED, DISABLED_BY_MDM -> entry.setIcon(disabledIconResId)
            }
        }

        @StringRes
        private fun getStateLabelRes(state: AutoLaunchState, isMobileData: Boolean): Int {
            return when (state) {
                ENABLED -> if (!isMobileData) 
                    R.string.setting_enabled_default_state else 
                    R.string.setting_enabled_default_state_mobile_data
                ENABLED_BY_MDM -> if (!isMobileData) 
                    R.string.setting_enabled_by_mdm_state else 
                    R.string.setting_enabled_by_mdm_state_mobile_data
                DISABLED -> if (!isMobileData) 
                    R.string.setting_disabled_default_state else 
                    R.string.setting_disabled_default_state_mobile_data
                DISABLED_BY_MDM -> if (!isMobileData) 
                    R.string.setting_disabled_by_mdm_state else 
                    R.string.setting_disabled_by_mdm_state_mobile_data
            }
        }

        /**
         * Exposes the row as its concrete type, so binding can call its setters without a cast.
         */
        inner class ConnectivityViewHolder(val view: ConnectivityItemView) : RecyclerView.ViewHolder(view)
    }
}
