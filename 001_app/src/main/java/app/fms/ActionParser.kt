package app.fms

import app.action.Command
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import logging.Logger

/**
 * Reads a provisioning payload `{"actions":[{"action":name,"object":{key:value}}]}` into the
 * commands that ActionFactory runs, in payload order.
 */
object ActionParser {

    /**
     * A null or blank payload, or one without an "actions" array, gives no command; malformed JSON
     * throws. Entries without an action name are skipped. A missing "object" gives an empty map;
     * values that are not strings are kept as their JSON text, and JSON null as null.
     */
    @JvmStatic
    fun parse(json: String?): ParsedActions {
        if (json.isNullOrBlank()) {
            return ParsedActions(emptyList())
        }
        val root = JsonParser.parseString(json)
        val actions = (root as? JsonObject)?.get("actions")
        if (actions == null || !actions.isJsonArray) {
            return ParsedActions(emptyList())
        }
        val commands = ArrayList<Command>()
        for (entry in actions.asJsonArray) {
            val name = (entry as? JsonObject)?.get("action")?.takeIf { it.isJsonPrimitive }?.asString
            if (name == null) {
                Logger.warn("ActionParser: action without a name skipped: $entry")
                continue
            }
            val parameters = LinkedHashMap<String, String?>()
            val obj = entry.get("object")
            if (obj != null && obj.isJsonObject) {
                for ((key, value) in obj.asJsonObject.entrySet()) {
                    parameters[key] = valueText(value)
                }
            }
            commands.add(Command(name, parameters))
        }
        return ParsedActions(commands)
    }

    private fun valueText(value: JsonElement): String? = when {
        value.isJsonNull -> null
        value.isJsonPrimitive -> value.asString
        else -> value.toString()
    }
}

/**
 * The commands read from one provisioning payload.
 */
class ParsedActions(val commands: List<Command>)
