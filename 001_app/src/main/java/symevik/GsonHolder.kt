/*
 * Wraps a shared Gson instance, and only code in this module can construct the wrapper.
 */
package symevik

import com.google.gson.Gson

class GsonHolder internal constructor(
    val gson: Gson
) {
}
