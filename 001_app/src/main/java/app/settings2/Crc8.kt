package app.settings2

/**
 * CRC-8 (polynomial 0x07, initial value 0, no reflection) of the header logo; the style's
 * logoCrc8 and the look-and-feel service report it so other apps can tell a new logo apart.
 */
object Crc8 {

    /** 0 to 255; an empty array gives 0. */
    @JvmStatic
    fun crc8(data: ByteArray): Int {
        var crc = 0
        for (byte in data) {
            crc = crc xor (byte.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 0x80 != 0) ((crc shl 1) xor 0x07) and 0xFF else (crc shl 1) and 0xFF
            }
        }
        return crc
    }
}
