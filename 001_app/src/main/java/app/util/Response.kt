package app.util

import retrofit2.Response

fun <T> Response<T>.getContentRangeLength(): Long {
    val contentRange = headers().get("Content-Range")
    // A missing header or unknown total yields 0, never null.
    return parseContentRangeTotal(contentRange ?: "")?.toLong() ?: 0
}

fun <T> Response<T>.getETag(): String = headers().get("ETag") ?: ""

fun <T> Response<T>.getLastModified(): String = headers().get("Last-Modified") ?: ""
