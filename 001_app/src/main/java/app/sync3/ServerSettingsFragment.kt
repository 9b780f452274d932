/*
 * Loads the preference screen from XML and checks every new value of the "server" preference with
 * OkHttp's parser. That parser accepts only http and https URLs. A value it cannot parse is
 * refused with a toast, so the stored value stays as it was.
 */
package app.sync3

import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class ServerSettingsFragment : PreferenceFragmentCompat() {
    private fun isValidUrl(url: String): Boolean {
        return url.toHttpUrlOrNull() != null
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(com.cyvanor.fms.R.xml.preferences, rootKey)
        val server = findPreference<Preference>("server")
        server?.setOnPreferenceChangeListener { preference, newUrl -> validateServerUrl(preference, newUrl) }
    }

    private fun validateServerUrl(preference: Preference?, newUrl: Any):Boolean {
        // Returning false from a change listener makes the preference framework drop the new
        // value. The cast assumes the preference stores a String.
        val isValid = isValidUrl(newUrl as String)
        if (!isValid) {
            Toast.makeText(requireContext().applicationContext, "$newUrl is not a valid Url", Toast.LENGTH_LONG).show()
        }
        return isValid
    }

}
