/*
 * Exception thrown when a fragment is added to a container through a <fragment> tag.
 */
package app.fragment.errors

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException(fragment: Fragment, private val container: ViewGroup?): FragmentException(fragment,
        "Attempting to use <fragment> tag to add fragment $fragment to container $container")
