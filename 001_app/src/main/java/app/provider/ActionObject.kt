package app.provider

/**
 * The privileged Cyvanor apps (AppFilter.vendorPackages, sorted, without the agent itself) that
 * the support page offers to launch; each maps to true. An app that is not installed is dropped
 * by the page.
 */
object ActionObject {
    private const val SELF = "com.cyvanor.fms"

    @JvmStatic
    fun getPrivilegeSet(): Map<String, Boolean> =
        AppFilter.vendorPackages.filter { it != SELF }.sorted().associateWith { true }
}
