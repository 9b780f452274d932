package app.util

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

fun InputStream.readText(): String {
    return buildString {
        BufferedReader(InputStreamReader(this@readText)).useLines { lines ->
            lines.forEach { line ->
                append(line)
                // Every line gets a trailing newline, including the last one; useLines closes the
                // reader afterwards.
                append("\n")
            }
        }
    }
}
