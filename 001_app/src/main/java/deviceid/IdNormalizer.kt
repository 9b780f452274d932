package deviceid

/**
 * Gives a device ID the one form the server knows it by (FmsDeviceManager.getNormalizedId).
 */
object IdNormalizer {

    /**
     * Upper-case, without separators; null for blank input.
     */
    @JvmStatic
    fun normalize(id: String?): String? = DeviceIdUtils.normalize(id, false)
}
