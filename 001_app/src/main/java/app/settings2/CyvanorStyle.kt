package app.settings2

import android.net.Uri

/**
 * The app's look and feel as the management server sets it (syncdata keys accent_color,
 * header_background_color, header_contrast_color, background_color) plus the header logo; the
 * core widgets and the status bar paint themselves from it. Colours are strings that
 * android.graphics.Color.parseColor reads, e.g. "#1B8A4A".
 */
data class CyvanorStyle(
    val accentColor: String,
    val headerColor: String,
    val headerTextColor: String,
    val backgroundColor: String,
    val logoUri: Uri,
    val logoCrc8: Int
)
