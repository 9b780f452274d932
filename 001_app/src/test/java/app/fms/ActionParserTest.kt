/*
 * Checks ActionParser.parse: a JSON payload with an "actions" array becomes Commands in array
 * order, each with its name and a parameter map built from its "object". Empty or wrongly shaped
 * payloads give no command, while truncated JSON throws.
 */
package app.fms

import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionParserTest {

    @Test
    fun payloadBecomesCommandsInOrderWithTheirParameters() {
        // The fifth entry has no "action" and produces no command, so five entries give four
        // commands.
        val commands = ActionParser.parse(
            """{"actions":[
                {"action":"enable_wifi","object":{"wifi.ssid":"Lab","wifi.password":"pw","wifi.security":"WPA"}},
                {"action":"setprop","object":{"screen.timeout":60000}},
                {"action":"set_device_lock_app_whitelist","object":{"whitelist":[{"package_name":"com.ex"}],"gone":null}},
                {"action":"reboot"},
                {"object":{"no":"name"}}
            ]}"""
        ).commands

        assertEquals(listOf("enable_wifi", "setprop", "set_device_lock_app_whitelist", "reboot"), commands.map { it.name })
        // Parameter keys keep the order they have in the JSON object.
        assertEquals(listOf("wifi.ssid", "wifi.password", "wifi.security"), commands[0].parameters.keys.toList())
        assertEquals("Lab", commands[0].parameters["wifi.ssid"])
        // Numbers are kept as text and nested JSON as its JSON text.
        assertEquals("60000", commands[1].parameters["screen.timeout"])
        assertEquals("""[{"package_name":"com.ex"}]""", commands[2].parameters["whitelist"])
        // A JSON null keeps its key, with null as its value.
        assertTrue(commands[2].parameters.containsKey("gone"))
        assertNull(commands[2].parameters["gone"])
        // An action without "object" gets an empty map.
        assertEquals(emptyMap<String, String>(), commands[3].parameters)
    }

    @Test
    fun emptyPayloadsGiveNoCommandAndMalformedOnesThrow() {
        // Null, blank text, an empty object, "actions" as an object, a top-level array and an
        // empty actions array each give zero commands.
        for (payload in listOf(null, "", "  ", "{}", """{"actions":{}}""", "[]", """{"actions":[]}""")) {
            assertEquals("payload $payload", 0, ActionParser.parse(payload).commands.size)
        }
        try {
            ActionParser.parse("""{"actions":[{"action":""")
            // Reached only if parse returns, so the test fails unless the exception is thrown.
            throw AssertionError("malformed JSON was accepted")
        } catch (expected: JsonSyntaxException) {
        }
    }
}
