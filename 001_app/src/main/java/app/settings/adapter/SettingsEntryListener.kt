package app.settings.adapter

import app.model.Entry
import app.model.SlidingItemEntry

/**
 * What a settings page does when SettingsAdapter reports a row click, a switch change, a slider
 * value or a long click.
 */
interface SettingsEntryListener {
    fun onEntryClicked(entryItem: Entry)
    fun onEntryToggled(entryItem: Entry, checked: Boolean)
    fun onProgressChanged(entryItem: SlidingItemEntry, progress: Int)
    fun onEntryLongClicked(entryItem: Entry)
}
