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

    /**
     * Reads the reply to a sync: `{"success": true|false, "error": text, "commands": [{"name":
     * name, "parameters": {key: value}}]}`. A missing "success" counts as false; commands without
     * a name are skipped, parameters are read as in [parse]; no "commands" array gives null.
     */
    @JvmStatic
    fun parseServiceResult(json: String): ServiceResult {
        val root = JsonParser.parseString(json).asJsonObject
        val commands = root.get("commands")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { entry ->
            val name = (entry as? JsonObject)?.get("name")?.takeIf { it.isJsonPrimitive }?.asString
                ?: return@mapNotNull null
            Command(name, textMap(entry.get("parameters")))
        }
        return ServiceResult(booleanOf(root, "success"), textOf(root, "error"), commands)
    }

    /**
     * Reads the reply to a handshake: `{"status": "ok"|"error", "error_code": code, "error": text,
     * "custom_id": id, "device_owner": bool, "applications": [{"package_name", "package_version_code",
     * "apk_url", ...}], "organization": {"id", "name"}, "fleet": {"id", "name"}, "profile":
     * {"name"}}`. A missing status is "ok" when "success" is true, else "error"; a missing error
     * code is "".
     */
    @JvmStatic
    fun parseHandshakeResponse(json: String): HandshakeResponse {
        val root = JsonParser.parseString(json).asJsonObject
        val status = textOf(root, "status") ?: if (booleanOf(root, "success")) "ok" else "error"
        val applications = root.get("applications")?.takeIf { it.isJsonArray }?.asJsonArray?.map {
            ApplicationObject(textMap(it))
        }
        val organization = root.get("organization") as? JsonObject
        val fleet = root.get("fleet") as? JsonObject
        val profile = root.get("profile") as? JsonObject
        return HandshakeResponse(
            status,
            textOf(root, "error_code") ?: "",
            textOf(root, "error"),
            textOf(root, "custom_id"),
            booleanOf(root, "device_owner"),
            applications,
            organization?.let { DeviceIdInfo(textOf(it, "name"), intOf(it, "id")) },
            fleet?.let { HardwareInfo(textOf(it, "name"), intOf(it, "id")) },
            profile?.let { ModelInfo(textOf(it, "name")) }
        )
    }

    private fun textMap(element: JsonElement?): Map<String?, String?> {
        val map = LinkedHashMap<String?, String?>()
        if (element != null && element.isJsonObject) {
            for ((key, value) in element.asJsonObject.entrySet()) {
                map[key] = valueText(value)
            }
        }
        return map
    }

    private fun textOf(obj: JsonObject, key: String): String? = obj.get(key)?.let { valueText(it) }

    private fun booleanOf(obj: JsonObject, key: String): Boolean =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toBoolean() ?: false

    private fun intOf(obj: JsonObject, key: String): Int =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull() ?: 0
}

/**
 * The commands read from one provisioning payload.
 */
class ParsedActions(val commands: List<Command>)
