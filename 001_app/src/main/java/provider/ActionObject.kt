package provider

/**
 * The apps whose accessibility service the agent keeps enabled (apps.AppManager), as package name
 * to service class name; FmsAgentBroadcastReceiver tracks the install, update and removal of these
 * packages only. The sources name no such app, so the map starts empty.
 */
object ActionObject {
    @JvmField
    val actions: MutableMap<String, String> = LinkedHashMap()
}
