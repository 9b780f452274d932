/*
 * A ConstraintLayout that, after its first layout, adds a square ribbon view pinned to its
 * top-start corner. The ribbon's side length comes from the root_margin dimension.
 */
package com.cyvanor.core.widgets.containers

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.forEach
import res.R
import ui.ribbon.RcRibbonView
import androidx.core.view.doOnLayout

class CyvanorRootContainer @Throws(PackageManager.NameNotFoundException::class) constructor(
        context: Context,
        set: AttributeSet?
) : ConstraintLayout(context, set) {

    init {
        val borderSize = resources.getDimensionPixelSize(R.dimen.root_margin)
        val ribbon = RcRibbonView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(borderSize, borderSize)
            id = View.generateViewId()
        }

        // This runs once, on the next layout, because the view has not been laid out during init.
        doOnLayout {
            // Added at the end of the child list so it draws above the other children.
            addView(ribbon, childCount)

            // ConstraintSet.clone throws if any child has no id, so each child without one gets a
            // generated id first.
            forEach {
                if (it.id == View.NO_ID) {
                    it.id = View.generateViewId()
                }
            }

            ConstraintSet().let {
                it.clone(this)
                it.connect(ribbon.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
                it.connect(ribbon.id, ConstraintSet.START, id, ConstraintSet.START)
                it.applyTo(this)
            }
        }

    }
}
