package deviceid

/**
 * Checks and cleans the hardware identifiers (vendor serial, GSM serial, IMEI, build serial) from
 * which FmsDeviceManager picks the device ID.
 */
object DeviceIdUtils {

    private val ID_PATTERN = Regex("[0-9A-Za-z]{8,32}")

    /**
     * 8 to 32 letters or digits, not all zeros. Null, "", "unknown" and "N/A" are not valid.
     */
    @JvmStatic
    fun isValid(id: String?): Boolean =
        id != null && ID_PATTERN.matches(id) && id.any { it != '0' }

    /**
     * Trims and drops spaces, dashes and colons; upper-cases unless keepCase. Null or blank input
     * gives null.
     */
    @JvmStatic
    fun normalize(id: String?, keepCase: Boolean): String? {
        val cleaned = id?.filterNot { it.isWhitespace() || it == '-' || it == ':' } ?: return null
        if (cleaned.isEmpty()) {
            return null
        }
        return if (keepCase) cleaned else cleaned.uppercase()
    }
}
