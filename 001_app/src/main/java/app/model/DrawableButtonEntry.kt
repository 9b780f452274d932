/*
 * Entry carrying an optional Drawable icon; equals compares that Drawable by reference.
 */
package app.model

import android.graphics.drawable.Drawable

data class DrawableButtonEntry(
    private val id: Long,
    override val tag: String,
    val label: String,
    val packageName: String,
    val icon: Drawable?
): Entry(tag)
