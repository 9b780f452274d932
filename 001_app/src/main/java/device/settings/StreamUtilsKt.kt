/*
 * Reads a BufferedReader line by line into one string and maps each AudioStream to its
 * AudioManager stream constant.
 */
package device.settings

import android.media.AudioManager
import app.settings3.AudioStream
import java.io.BufferedReader
import java.io.IOException

internal fun readAllText(reader: BufferedReader): String {
    return collectLines(reader)
}

/**
 * Appends a newline after every line, so "a\nb" becomes "a\nb\n" and an empty reader gives "". The
 * reader is left open.
 */
@Throws(IOException::class)
private fun collectLines(reader: BufferedReader): String {
    var line = reader.readLine()
    val sb = StringBuilder()
    while (line != null) {
        sb.appendLine(line)
        line = reader.readLine()
    }
    return sb.toString()
}

/**
 * The when has no else branch, so a new AudioStream constant must get a case here.
 */
internal fun AudioStream.getStreamIndex(): Int {
    return when (this) {
        AudioStream.SYSTEM -> AudioManager.STREAM_SYSTEM
        AudioStream.RING -> AudioManager.STREAM_RING
        AudioStream.MUSIC -> AudioManager.STREAM_MUSIC
        AudioStream.ALARM -> AudioManager.STREAM_ALARM
        AudioStream.VOICE_CALL -> AudioManager.STREAM_VOICE_CALL
        AudioStream.NOTIFICATION -> AudioManager.STREAM_NOTIFICATION
    }
}
