package app.fms

/**
 * Receives the end of one download from app.download2.DownloadManager: success, the local file
 * path, and whether the file was already complete on disk (fromCache) so nothing was fetched.
 */
interface DownloadCallback {
    fun onDownloadFinished(success: Boolean, fileUri: String, fromCache: Boolean = false)
}
