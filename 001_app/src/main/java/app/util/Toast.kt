package app.util

import android.content.Context
import android.widget.Toast
import app.settings2.DashboardSettings

fun Context.showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Context.showToastIfEnabled(msg: String) {
    // Toasts appear only when the setting is exactly "submarine_off".
    if (DashboardSettings.getSubmarine(this) == "submarine_off")
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
