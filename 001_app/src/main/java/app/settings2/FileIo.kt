package app.settings2

import logging.Logger
import java.io.File
import java.io.IOException

/**
 * Reads a whole file into memory for hashing and CRCs (FmsDeviceManager, the look-and-feel logo).
 */
object FileIo {

    /**
     * An unreadable or missing file gives an empty array, which callers treat as "no data".
     */
    fun readBytes(file: File): ByteArray {
        return try {
            file.readBytes()
        } catch (e: IOException) {
            Logger.warn(e)
            ByteArray(0)
        }
    }
}
