/*
 * Exception thrown when code tries to set a target fragment and request code; the message names
 * both fragments.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class TargetFragmentSetException(fragment: Fragment, private val targetFragment: Fragment, private val requestCode: Int): FragmentOperationException(fragment,
        "Attempting to set target fragment $targetFragment with request code $requestCode for fragment $fragment")
