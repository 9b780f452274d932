/*
 * A single connectivity row showing a label, status text, icon, toggle, optional arrow and
 * divider. Its setters are called by the list adapter on every bind. A click listener passed in is
 * only stored, and it runs only through the inner click area, which is wired up only while the row
 * is clickable. The onCreate and onDestroy lifecycle events are forwarded to the toggle. A label
 * can also come from an XML attribute when the view is inflated from a layout.
 */
package com.cyvanor.fms.dashboard.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cyvanor.fms.R
import databinding.ConnectivityItemBinding

class ConnectivityItemView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs), View.OnClickListener, DefaultLifecycleObserver {
    private val binding = ConnectivityItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set through the overridden setOnClickListener and never registered on this view itself. It
     * is invoked from onClick.
     */
    private var clickListener: OnClickListener? = null

    fun setDividerVisibility(visible: Boolean) {
        binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIcon(@DrawableRes resId: Int) {
        binding.icon.setImageResource(resId)
    }

    fun setIdentifier(value: String) {
        binding.row.tag = value
    }

    fun setIsCheckable(isCheckable: Boolean) {
        // GONE rather than INVISIBLE, so a non-checkable row takes no space for the toggle.
        binding.toggle.visibility = if (isCheckable) View.VISIBLE else View.GONE
    }

    fun setIsClickable(isClickable: Boolean) {
        // The arrow and the click area switch together. When the row is not clickable, the click
        // area loses its listener, so a stored clickListener never fires even though it is kept.
        if (isClickable) {
            binding.arrowContainer.visibility = View.VISIBLE
            binding.arrow.visibility = View.VISIBLE
            binding.clickArea.setOnClickListener(this)
        } else {
            binding.arrowContainer.visibility = View.GONE
            binding.arrow.visibility = View.GONE
            binding.clickArea.setOnClickListener(null)
        }
    }

    fun setLabel(value: String) {
        binding.label.text = value
    }

    fun setOnCheckedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        binding.toggle.setOnCheckedChangeListener(listener)
    }

    /**
     * Does not call super, so this view itself never becomes clickable. Only the inner click area
     * can trigger the stored listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    fun setState(isChecked: Boolean) {
        // Setting isChecked calls any change listener currently attached to the toggle, which is
        // why the adapter detaches it first.
        binding.toggle.isChecked = isChecked
    }

    fun setStatus(@StringRes labelResId: Int) {
        binding.status.setText(labelResId)
    }

    fun setTransitioning(transitioning: Boolean) {
        // Grey while transitioning, otherwise the normal text color. The same color is applied to
        // the label and the icon.
        val color = ContextCompat.getColor(context,
            if (transitioning) R.color.info_grey else R.color.dashboard_settings_black_color)

        binding.label.setTextColor(color)

        // Tints whatever drawable is current. The adapter sets the icon before calling this, so
        // the new icon gets the tint. Without a drawable, nothing is tinted.
        binding.icon.drawable?.let {
            DrawableCompat.setTint(it, color)
        }

        // Blocks user toggling while a change is pending.
        binding.toggle.isEnabled = !transitioning
    }

    override fun onClick(view: View?) {
        clickListener?.onClick(view)
    }

    // Lifecycle callbacks are forwarded to the switch
    override fun onDestroy(owner: LifecycleOwner) {
        binding.toggle.onDestroy(owner)
    }

    /**
     * Only onCreate and onDestroy are forwarded. The other lifecycle events keep
     * DefaultLifecycleObserver's empty defaults.
     */
    override fun onCreate(owner: LifecycleOwner) {
        binding.toggle.onCreate(owner)
    }

    init {
        // Gives a row created in code full width and content height, since no XML layout params
        // are supplied.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        context.theme.obtainStyledAttributes(attrs, R.styleable.connectivityItemTheme, 0, 0).apply {
            try {
                // Index 0 is this attribute's position in the R.styleable.connectivityItemTheme array;
                // the label is set only when XML provides a value.
                getString(0)?.let { binding.label.text = it }
            } finally {
                // Runs in finally so the typed array is released even if reading the attribute
                // throws.
                recycle()
            }
        }
    }
}
