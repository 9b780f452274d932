package app.lazy

import androidx.fragment.app.Fragment

/**
 * Common parent of the dashboard's pages (settings list and its pages, synchronization, logs,
 * ongoing sync); it adds nothing to Fragment.
 */
open class BaseFragment : Fragment()
