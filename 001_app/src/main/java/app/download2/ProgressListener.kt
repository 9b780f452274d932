package app.download2

/**
 * Told by DownloadManager.copyStream how many bytes each read of a download brought in.
 */
interface ProgressListener {
    fun onProgress(readed: Long)
}
