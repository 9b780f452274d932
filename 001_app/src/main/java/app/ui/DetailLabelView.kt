/*
 * A full-width row with a label, a description and an identifier kept as a tag. The label and
 * description are each set to GONE when given an empty string, so an unused one takes no space.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.screens.DetailLabelBinding

class DetailLabelView(context: Context) : ConstraintLayout(context) {
    private var binding: DetailLabelBinding? = null

    init {
        binding = DetailLabelBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setDescription(description: String) {
        binding?.descriptionText?.run {
            text = description
            // Example: setDescription("") hides the text and collapses its space; a later
            // non-empty value makes it visible again.
            visibility = if (description.isEmpty()) GONE else VISIBLE
        }
    }

    fun setIdentifier(identifier: String) {
        binding?.identifierView?.tag = identifier
    }

    fun setLabel(label: String) {
        binding?.labelText?.run {
            text = label
            visibility = if (label.isEmpty()) GONE else VISIBLE
        }
    }
}
