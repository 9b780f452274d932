/*
 * Describes a slider row in a settings list: a label, a current progress out of max, icons for the
 * low and high ends, and an update method code. Only progress can change after construction,
 * through setProgress. Equality and hashing use every field, so a slider's hash changes each time
 * its progress moves.
 */
package app.model

class SlidingItemEntry(
    private val id: Long,
    override val tag: String,
    private val label: String,
    private var progress: Int,
    private val max: Int,
    private val lowIcon: Int,
    private val highIcon: Int,
    private val updateMethod: Int
) : Entry(tag) {

    fun getHighIcon() = highIcon

    fun getId() = id

    fun getLabel() = label

    fun getLowIcon() = lowIcon

    fun getMax() = max

    fun getProgress() = progress


    fun getUpdateMethod() = updateMethod

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlidingItemEntry) return false

        if (id != other.id) return false
        if (tag != other.tag) return false
        if (label != other.label) return false
        if (progress != other.progress) return false
        if (max != other.max) return false
        if (lowIcon != other.lowIcon) return false
        if (highIcon != other.highIcon) return false
        if (updateMethod != other.updateMethod) return false

        return true
    }

    /**
     * Stores the value as given, with no bound against max.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
    }

    /**
     * id.hashCode() folds the Long's high and low halves with xor, so id 7 starts the result at 7.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + progress
        result = 31 * result + max
        result = 31 * result + lowIcon
        result = 31 * result + highIcon
        result = 31 * result + updateMethod
        return result
    }

    override fun toString(): String {
        return "SlidingItemEntry(id=$id, " +
                "tag=$tag, " +
                "label=$label, " +
                "progress=$progress, " +
                "max=$max, " +
                "lowIcon=$lowIcon, " +
                "highIcon=$highIcon, " +
                "updateMethod=$updateMethod" +
                ")"
    }
}
