/*
 * Shows one app row with an icon, a name, an unknown label and a star that toggles selection. Only
 * the star image handles clicks. A tap flips the selection when appClickable is true, redraws the
 * star through setState, and then reports the new value to the listener. Calling setState directly
 * redraws the star without notifying, so callers can set the state silently.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.screens.SelectableAppBinding
import com.cyvanor.fms.R

class SelectableAppView(context: Context) : ConstraintLayout(context) {

    private var binding: SelectableAppBinding? = null
    private var selected: Boolean = false
    /**
     * When false, star taps leave the selection and the listener untouched.
     */
    var appClickable = true

    private var onSelectListener: OnSelectListener? = null

    init {
        binding = SelectableAppBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        binding?.starImage?.setOnClickListener { onEntryClick(it) }
    }

    private fun onEntryClick(view: View?) {
        if (appClickable) {
            selected = !selected
            setState(selected)
            onSelectListener?.onSelect(selected)
        }
    }

    fun setIcon(icon: Drawable?) {
        binding?.iconImage?.setImageDrawable(icon)
    }

    fun setIconVisibility(isVisible: Boolean) {
        binding?.iconImage?.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setIdentifier(identifier: String) {
        // The identifier is kept as the view's tag and is not displayed.
        binding?.identifierView?.tag = identifier
    }

    fun setName(name: String) {
        binding?.nameText?.text = name
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    fun setSelectionVisibility(isVisible: Boolean) {
        binding?.starImage?.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Also updates the stored flag, so the next tap toggles from this state.
     */
    fun setState(state: Boolean) {
        selected = state
        binding
            ?.starImage
            ?.setImageResource(if (state) R.drawable.ic_green_filled_star else R.drawable.ic_green_empty_star_border)
    }

    fun setUnknownLabel(label: String) {
        binding?.unknownLabelText?.text = label
    }
}
