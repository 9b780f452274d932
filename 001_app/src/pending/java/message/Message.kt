package message

import m9.j_2
import n9.c_2

class Message {
    @c_2(value = "id")
    lateinit var id: String
        private set

    @c_2(value = "time")
    var time: Long = 0
        private set

    @c_2(value = "topic")
    lateinit var topic: String
        private set

    @c_2(value = "priority")
    var priority: Int = 0
        private set

    @c_2(value = "message")
    lateinit var message: Map<String, j_2>
        private set

    /**
     * Compares all five fields, matching hashCode. If id, topic or message was never assigned,
     * reading it throws, so equals, hashCode and toString then fail.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false

        if (id != other.id) return false
        if (time != other.time) return false
        if (topic != other.topic) return false
        if (priority != other.priority) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + topic.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String =
            buildString {
                append("Message(")
                append("id=$id, ")
                append("time=$time, ")
                append("topic=$topic, ")
                append("priority=$priority, ")
                append("message=$message")
                append(")")
            }
}
