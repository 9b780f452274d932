/*
 * Exception thrown when code tries to get a fragment's target fragment.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class TargetFragmentGetException(fragment: Fragment): FragmentOperationException(fragment,
        "Attempting to get target fragment from fragment $fragment")
