/*
 * A full-width row showing an app's name and version, with an identifier kept as the tag of a
 * child view rather than shown; AppListView creates one per list item.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.screens.AppInfoBinding

class AppInfoView(context: Context) : ConstraintLayout(context) {
    private var binding: AppInfoBinding? = null

    init {
        // attachToRoot is true, so the inflated views become children of this layout.
        binding = AppInfoBinding.inflate(LayoutInflater.from(context), this, true)

        // Fills the parent's width and wraps its height, which suits stacking rows in a vertical
        // list.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setAppName(appName: String) {
        binding?.appNameText?.text = appName
    }

    fun setIdentifier(identifier: String) {
        // Stored only as a tag, so the identifier is never displayed but lets code look up this
        // row by tag.
        binding?.identifierView?.tag = identifier
    }

    fun setVersion(version: String) {
        binding?.versionText?.text = version
    }
}
