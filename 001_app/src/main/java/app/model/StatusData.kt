/*
 * Sealed base for status rows; isPending starts false and sits outside every constructor.
 */
package app.model

sealed class StatusData(
    open var status: AutoLaunchState,
    open val isClickable: Boolean,
    open val isCheckable: Boolean,
) {
    var isPending = false

}
