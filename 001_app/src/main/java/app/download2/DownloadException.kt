/*
 * Wraps the cause of a failed download-header fetch in one exception type.
 */
package app.download2

class DownloadException(e: Exception) : Exception(e)
