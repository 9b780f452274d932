/*
 * Holds one message filled by Gson from the JSON keys id, time, topic and priority plus the
 * message payload, with equality, hashing and a readable string over all five fields. Setters are
 * private, so outside code cannot assign the values; Gson sets the fields by reflection.
 */
package message

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class Message {
    @SerializedName(value = "id")
    lateinit var id: String
        private set

    @SerializedName(value = "time")
    var time: Long = 0
        private set

    @SerializedName(value = "topic")
    lateinit var topic: String
        private set

    @SerializedName(value = "priority")
    var priority: Int = 0
        private set

    @SerializedName(value = "message")
    lateinit var message: Map<String, JsonElement>
        private set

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

    override fun hashCode(): Int {
        // Folds the same five fields that equals compares with the usual multiplier 31, so equal
        // messages hash equally.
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
