/*
 * A text-only button that keeps the parent's lifecycle forwarding but overrides applyStyle. It
 * clears the background and colors the text by enabled state instead.
 */
package com.cyvanor.core.widgets.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import res.R
import app.settings2.CyvanorStyle as AppStyle

class CyvanorTextButton(context: Context, set: AttributeSet?) : CyvanorButton(context, set) {

    override fun applyStyle(style: AppStyle) {
        ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(style.accentColor.toColorInt(), ContextCompat.getColor(context, R.color.neutral_tint))
        ).let { colorStateList ->
            setBackgroundColor(Color.TRANSPARENT)
            // Enabled text uses the accent color and disabled text uses the neutral tint.
            setTextColor(colorStateList)
        }
    }
}
