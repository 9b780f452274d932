package app.util

/**
 * Parses the content range header and fetches the total (third) value from it.
 * In case the format is not valid or the total value is not set (asterisk), null is returned.
 */
fun parseContentRangeTotal(content_range: String): Long? {
    // "bytes 0-99/1234" gives 1234; a trailing "*" matches empty, giving null.
    val regex = Regex("\\d*$")
    return regex.find(content_range)?.value?.toLongOrNull()
}
