/*
 * A settings menu row with an icon, a label and an arrow, configured from XML attributes or from
 * code. At construction it reads the label and icon from the settingsEntryView styleable.
 * Assigning entrySelected switches the row between a highlighted look (green text, grey
 * background, green arrow) and a plain look (black text, white background, plain arrow).
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.screens.SettingEntryBinding
import com.cyvanor.fms.R

class SettingsEntryView(
        context: Context,
        attrs: AttributeSet?,
        style: Int
) : ConstraintLayout(context, attrs, style) {

    /**
     * For creation in code: with null attrs no styled values are found, so the label keeps the
     * layout's text and the icon id falls back to 0.
     */
    constructor(context: Context) : this(context, null, 0)

    private var binding: SettingEntryBinding? = null

    init {
        binding = SettingEntryBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        // Indexes 0 and 1 below refer to positions in R.styleable.settingsEntryView: the icon and the
        // label.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.settingsEntryView, 0, 0)
        try {
            // Null when the attribute is absent, in which case the layout's own text is kept.
            val label = typedArray.getString(1)
            label?.let { binding?.entryLabel?.text = label }
            val iconId = typedArray.getResourceId(0, 0)
            binding?.entryIcon?.setImageResource(iconId)
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading it throws.
            typedArray.recycle()
        }
    }

    /**
     * The look is applied only when this is assigned; the default false is never applied in init,
     * so the row shows the layout's own styling until the first assignment.
     */
    var entrySelected = false
        set(state) {
            field = state
            setSelectedState(state)
        }

    private fun setSelectedState(isSelected: Boolean) {
        val textColor: Int
        val background: Int
        val icon: Int

        if (isSelected) {
            textColor = androidx.core.content.ContextCompat.getColor(context, R.color.new_green)
            background = R.drawable.grey_bg_rounded_corners
            icon = R.drawable.ic_arrow_right_green
        } else {
            textColor = androidx.core.content.ContextCompat.getColor(context, R.color.dashboard_settings_black_color)
            background = R.drawable.white_bg_rounded_corners
            icon = R.drawable.ic_arrow_right
        }

        binding?.cardLayout?.run {
            // Padding is saved and restored because setBackgroundResource can replace the view's
            // padding with the new drawable's padding.
            val padLeft = paddingLeft
            val padTop = paddingTop
            val padRight = paddingRight
            val padBottom = paddingBottom
            setBackgroundResource(background)
            setPadding(padLeft, padTop, padRight, padBottom)
        }

        binding?.entryLabel?.setTextColor(textColor)
        binding?.entryArrow?.setImageResource(icon)
        // Passes the state on to the icon, so a state-list drawable there can change along with
        // the row.
        binding?.entryIcon?.isSelected = isSelected
    }

    fun setIcon(icon: Int) {
        binding?.entryIcon?.setImageResource(icon)
    }

    fun setIcon(icon: Drawable) {
        binding?.entryIcon?.setImageDrawable(icon)
    }

    fun setIdentifier(identifier: String) {
        // Here the tag goes on rootContainer, not on a separate identifier view.
        binding?.rootContainer?.tag = identifier
    }

    fun setLabel(label: String) {
        binding?.entryLabel?.text = label
    }
}
