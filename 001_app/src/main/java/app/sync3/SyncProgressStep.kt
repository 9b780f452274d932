package app.sync3

/**
 * A PROGRESS step. Equality and hashing cover all five fields, and a null success equals only a
 * null success.
 */
class SyncProgressStep(
    val action: String,
    val description: String,
    val stepId: Long,
    val duration: Long,
    private var success: Boolean?,
) : SyncStep(SyncEventType.PROGRESS, success) {

    override fun isSuccess(): Boolean? {
        return success
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncProgressStep) return false

        if (action != other.action) return false
        if (description != other.description) return false
        if (stepId != other.stepId) return false
        if (duration != other.duration) return false
        if (success != other.success) return false

        return true
    }

    /**
     * Uses the same fields as equals, with a null success hashing to 0.
     */
    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + stepId.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (success?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SyncProgressStep(action=$action, description=$description, stepId=$stepId, duration=$duration, isSuccess=$success)"
    }
}
