/*
 * Bundles a launch status with clickable and checkable flags for StatusData. Equals and hashCode
 * cover all three fields, and since status is a var, changing it alters the hash of an instance
 * held in a hash set or map.
 */
package app.model

class NfcData(
    override var status: AutoLaunchState,
    override val isClickable: Boolean,
    override val isCheckable: Boolean
) : StatusData(status, isClickable, isCheckable) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NfcData) return false

        if (status != other.status) return false
        if (isClickable != other.isClickable) return false
        if (isCheckable != other.isCheckable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // With clickable true and status hash h, this gives 31*h+1.
        result = 31 * result + (if (isClickable) 1 else 0)
        result = 31 * result + (if (isCheckable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "NFCData(status=$status, isClickable=$isClickable, isCheckable=$isCheckable)"
    }
}
