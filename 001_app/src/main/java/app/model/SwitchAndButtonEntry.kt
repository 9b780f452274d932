/*
 * Represents a row with a label, a status text and three switch flags: checked, checkable and
 * clickable. No method here changes a field after construction, and no getter exposes id. Equality
 * and hashing cover every field, so rows alike in label and flags still differ when their ids
 * differ.
 */
package app.model

class SwitchAndButtonEntry(
    private val id: Long,
    override val tag: String,
    private val label: String,
    private var status: String,
    private var isChecked: Boolean,
    private val isCheckable: Boolean,
    private var isClickable: Boolean
) : Entry(tag) {

    fun getLabel() = label

    fun getStatus() = status


    fun isCheckable() = isCheckable

    fun isChecked() = isChecked

    fun isClickable() = isClickable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwitchAndButtonEntry) return false

        // The Long id is checked first, so rows with different ids return before any string
        // comparison.
        if (id != other.id) return false
        if (tag != other.tag) return false
        if (label != other.label) return false
        if (status != other.status) return false
        if (isChecked != other.isChecked) return false
        if (isCheckable != other.isCheckable) return false
        if (isClickable != other.isClickable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + status.hashCode()
        // Each flag adds 1 when true, else 0: checked true, checkable false, clickable true turns
        // running value r into 31*(31*(31*r+1)+0)+1.
        result = 31 * result + (if (isChecked) 1 else 0)
        result = 31 * result + (if (isCheckable) 1 else 0)
        result = 31 * result + (if (isClickable) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SwitchAndButtonEntry(id=$id, " +
                "tag=$tag, " +
                "label=$label, " +
                "status=$status, " +
                "isChecked=$isChecked, " +
                "isCheckable=$isCheckable, " +
                "isClickable=$isClickable" +
                ")"
    }
}
