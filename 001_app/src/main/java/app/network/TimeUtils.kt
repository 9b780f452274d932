package app.network

import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Time stamps as the agent writes them (ISO-8601 with offset, e.g. "2024-05-01T10:15:30.5+02:00":
 * download records, the handshake's "time") and reads them back, plus the HTTP Date header the FMS
 * health check answers with (RFC 1123, e.g. "Wed, 01 May 2024 08:15:30 GMT").
 */
class TimeUtils private constructor() {

    fun parseHeader(date: String): ZonedDateTime = ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME)

    companion object {
        @JvmField
        val instance = TimeUtils()

        @JvmStatic
        fun now(): String = OffsetDateTime.now().toString()

        @JvmStatic
        fun parse(timestamp: String): OffsetDateTime = OffsetDateTime.parse(timestamp)
    }
}
