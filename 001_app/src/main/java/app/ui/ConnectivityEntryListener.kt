package app.ui

import app.model.StatusData

/**
 * Receives ConnectivityEntryView's row clicks (open the system settings) and switch changes.
 */
interface ConnectivityEntryListener {
    fun onRowClick(item: StatusData)
    fun onRowCheckChanged(item: StatusData, checked: Boolean)
}
