/*
 * Adds an Activity extension that finds the NavController for a view id by delegating to
 * Navigation.
 */
@file:JvmName("a_2")

package androidx.navigation

import android.app.Activity

public fun Activity.findNavController(viewId: Int): NavController = Navigation.findNavController(this, viewId)
