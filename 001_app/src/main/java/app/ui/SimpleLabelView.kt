/*
 * A full-width row that shows a label and a description as plain text and keeps an identifier as
 * the tag of its container layout. Unlike DetailLabelView, it never hides empty text.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.screens.InformationEntryBinding

class SimpleLabelView(context: Context) : ConstraintLayout(context) {
    private var binding: InformationEntryBinding? = null

    init {
        binding = InformationEntryBinding.inflate(LayoutInflater.from(context), this, true)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setDescription(description: String) {
        // An empty string clears the text, but the view stays visible and keeps its space.
        binding?.descriptionText?.text = description
    }

    fun setIdentifier(identifier: String) {
        binding?.containerLayout?.tag = identifier
    }

    fun setLabel(label: String) {
        binding?.labelText?.text = label
    }
}
