/*
 * Shows one settings row with a label, a status text, an optional switch and an optional arrow.
 * Every setter writes straight into the inflated views. Click and check listeners are attached to
 * the inner views, not to this layout. Lifecycle start and resume are passed on to the switch.
 */
package com.cyvanor.fms.dashboard.settings.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.binding.screens.SwitchAndButtonEntryBinding

class SwitchAndButtonEntryView(context: Context) : ConstraintLayout(context), DefaultLifecycleObserver {

    private var binding: SwitchAndButtonEntryBinding? = null

    init {
        binding = SwitchAndButtonEntryBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Only start and resume reach the switch; the other lifecycle callbacks just call the
        // superclass.
        binding?.itemContainer?.switchView?.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        binding?.itemContainer?.switchView?.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    fun setChecked(checked: Boolean) {
        binding?.itemContainer?.switchView?.isChecked = checked
    }

    fun setIdentifier(identifier: String) {
        // The identifier goes on the entry container, not on this view.
        binding?.entryContainer?.tag = identifier
    }

    fun setIsCheckable(isCheckable: Boolean) {
        // GONE hides the switch and also frees its space in the layout.
        binding?.itemContainer?.switchView?.visibility = if (isCheckable) View.VISIBLE else View.GONE
    }

    fun setIsClickable(isClickable: Boolean) {
        // This only shows or hides the arrow; it does not enable or disable clicks.
        binding?.itemContainer?.arrow?.visibility = if (isClickable) View.VISIBLE else View.GONE
    }

    fun setLabel(label: String) {
        binding?.itemContainer?.label?.text = label
    }

    /**
     * Passing null clears any check listener that was set before.
     */
    fun setOnCheckedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        binding?.itemContainer?.switchView?.setOnCheckedChangeListener(listener)
    }

    /**
     * This overrides View.setOnClickListener, so a click listener set on this row goes to the
     * inner container and never to the outer layout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding?.itemContainer?.container?.setOnClickListener(listener)
    }

    fun setStatus(status: String) {
        binding?.itemContainer?.status?.text = status
    }
}
