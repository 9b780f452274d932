/*
 * Downloads a file over HTTP and can resume it, keeping progress records in two data stores.
 * download() first reads the remote headers. It then loads or creates a DownloadItem keyed by the
 * file name, and resets it if the ETag, total size or length on disk disagree. performDownload
 * then requests the file from its current length and appends the body. Progress updates the item
 * and a per-attempt DownloadChunk in memory; the item is saved after the attempt and the chunk is
 * then deleted. Calls run one at a time through the synchronized download method on a lazily
 * created single instance.
 */
package app.download2

import android.annotation.SuppressLint
import app.download.Download
import app.download.DownloadChunk
import app.download.DownloadFact
import app.download.DownloadItem
import app.download.bumpSegment
import app.download.resetDownload
import app.download2.DownloadRequest.AppDownloadRequest
import app.download2.DownloadRequest.BootAnimationRequest
import app.fms.DownloadCallback
import app.network.FileUtils
import app.network.BackendApi as HttpUtils
import app.network.TimeUtils
import app.util.getContentRangeLength
import app.util.getETag
import app.util.getLastModified
import com.cyvanor.fms.AgentApplication
import logging.Logger
import okhttp3.ResponseBody
import okio.Buffer
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import retrofit2.Response
import java.io.Closeable
import java.io.File
import java.io.IOException
import javax.inject.Inject

class DownloadManager private constructor() {
    companion object {
        private var downloadManager: DownloadManager? = null

        val instance: DownloadManager
            /**
             * Synchronized so that concurrent first calls create, and inject, only one instance.
             */
            @Synchronized get() {
                if(downloadManager == null) {
                    downloadManager = DownloadManager()
                }
                return downloadManager!!
            }
    }

    /**
     * Maximum bytes read per pass of the copy loop in copyStream.
     */
    private var bufferSize = 8192L
    /**
     * Bytes appended during the current attempt; reset to 0 when writing starts and after a failed
     * attempt.
     */
    var bytesDownloaded = 0L
    @Inject lateinit var httpUtils: HttpUtils
    @Inject lateinit var downloadDataStore: DownloadDataStore
    @Inject lateinit var downloadChunkDataStore: DownloadRepository

    init {
        // Injection runs in the constructor, so the lateinit stores are set before any method can
        // use them.
        AgentApplication.appComponent.inject(this)
    }

    private fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (ignored: IOException) {
        }
    }

    private fun createChunk(download: Download): DownloadChunk {
        val timestamp = TimeUtils.now()
        // Start and end sizes are both the current size, so a new chunk spans zero bytes until
        // progress moves endSize forward.
        val chunk = DownloadChunk(
            download.downloadItem.file,
            download.downloadItem.currentSize,
            download.downloadItem.currentSize,
            timestamp,
            timestamp,
            download.downloadItem.segment
        )
        downloadChunkDataStore.insert(chunk)
        return chunk
    }

    private fun createDownloadData(request: DownloadRequest, remote: DownloadFact): DownloadItem {
        Logger.info("null = new DL")
        val appPackage: String
        val versionCode: Int
        // Only app and boot animation requests carry a package; any other request type is stored
        // with an empty package and version 0.
        when(request) {
            is AppDownloadRequest -> {
                appPackage = request.appPackage
                versionCode = request.versionCode
            }
            is BootAnimationRequest -> {
                appPackage = "bootanimation"
                versionCode = 0
            }
            else -> {
                appPackage = ""
                versionCode = 0
            }
        }
        val timestamp = TimeUtils.now()
        // A new record starts with zero bytes and not completed, with the total size taken from
        // the remote content length.
        val data = DownloadItem(
            request.getFile().name,
            request.getFile().absolutePath,
            appPackage,
            versionCode,
            remote.eTag,
            timestamp,
            timestamp,
            0,
            remote.contentLength,
            false,
            0
        )
        downloadDataStore.insert(data)
        return data
    }

    private fun performDownload(download: Download, callback: DownloadCallback) {
        val data = download.downloadItem
        Logger.info(
            "Downloading: ${download.downloadRequest.getUrl()} -> ${download.downloadRequest.getFile().absolutePath}"
        )
        // Skips the network only when the record is marked completed and its size still equals the
        // remote length.
        if(download.downloadItem.completed &&
            download.downloadItem.currentSize == download.downloadFact.contentLength) {
            val absolutePath = download.downloadRequest.getFile().absolutePath
            callback.onDownloadFinished(true, absolutePath, true)
            return
        }
        // The segment is bumped and saved before the chunk is made, so the chunk records the new
        // segment.
        download.downloadItem.bumpSegment()
        downloadDataStore.update(download.downloadItem)
        val chunk: DownloadChunk = createChunk(download)

        try {
            val response =
                httpUtils.resumeDownload(download.downloadRequest.getUrl(), download.downloadRequest.getFile().length())
            if(response.isSuccessful) {
                val completed = writeResponseToFile(
                    response,
                    download.downloadRequest.getFile(),
                    download.downloadItem,
                    chunk
                )
                // Completion holds only if the file became readable and every expected byte was
                // written.
                data.completed = completed
                callback.onDownloadFinished(completed, download.downloadRequest.getFile().absolutePath)
            } else {
                callback.onDownloadFinished(false, download.downloadRequest.getFile().absolutePath)
            }

        } catch (e: Exception) {
            Logger.error(e)
            data.completed = false
            callback.onDownloadFinished(false, download.downloadRequest.getFile().absolutePath)
            bytesDownloaded = 0
        } finally {
            // Runs on success, HTTP failure and exception alike, so the record keeps the bytes
            // counted so far and the chunk row lasts only for this attempt.
            downloadDataStore.update(data)
            downloadChunkDataStore.delete(chunk)
        }
    }

    @Throws(DownloadException::class)
    private fun fetchRemoteInfo(request: DownloadRequest): DownloadFact {
        try {
            val response = httpUtils.fetchDownloadHeaders(request.getUrl())
            // A non-success status and any failure of the request both reach the caller as a
            // DownloadException.
            if(response.isSuccessful) {
                return DownloadFact(response.getContentRangeLength(), response.getETag(), response.getLastModified())
            } else {
                throw Exception("Couldn't check download's information")
            }
        } catch (e: Exception) {
            throw DownloadException(e)
        }
    }

    @Throws(DownloadException::class)
    private fun prepareDownload(request: DownloadRequest): Download {
        val remote = fetchRemoteInfo(request)
        val name = request.getFile().name
        var downloadItem = downloadDataStore.findByName(name)
        if(downloadItem == null) {
            downloadItem = createDownloadData(request, remote)
        }
        val download =
            Download(request, downloadItem, remote)
        // The checks run in order, so several can trigger a reset in one call. For example, a
        // record at 500 bytes with 300 bytes on disk fails the last check, and the file is deleted
        // or truncated.
        if(downloadItem.eTag != remote.eTag) {
            resetDownload(download, "ETag changed")
        }
        if(downloadItem.totalSize != remote.contentLength) {
            resetDownload(download, "total size changed")
        }
        if(downloadItem.currentSize != request.getFile().length()) {
            resetDownload(download, "current size doesn't seem right, possible corruption")
        }
        return download
    }

    private fun resetDownload(download: Download, reason: String) {
        Logger.info("reseting download: $reason")
        // The file is cleared before the record is reset and saved.
        FileUtils.deleteOrTruncate(download.downloadRequest.getFile())
        download.downloadItem.resetDownload(download.downloadFact)
        downloadDataStore.update(download.downloadItem)
    }

    private fun copyStream(
        inputStream: Source,
        outputStream: Sink,
        listener: ProgressListener
    ) {
        try {
            val tmp = Buffer()
            var byteCount: Long
            // read returns -1 at end of stream; each block of up to bufferSize bytes is written,
            // flushed, and then reported.
            while (inputStream.read(tmp, bufferSize).also {
                    byteCount = it
                } != -1L) {
                outputStream.write(tmp, byteCount)
                outputStream.flush()
                listener.onProgress(byteCount)
            }
        } catch (e: IOException) {
            Logger.error(e.toString())
        } finally {
            // Both ends are closed here, and the use blocks in writeResponseToFile close them
            // again.
            closeQuietly(outputStream)
            closeQuietly(inputStream)
        }
    }

    @SuppressLint("SetWorldReadable")

    private fun writeResponseToFile(response: Response<ResponseBody>, file: File,
        data: DownloadItem,
        fileDownloadBreakpoint: DownloadChunk
    ) : Boolean {
        val body = response.body()
        // Snapshot of the size before this attempt. With 1000 bytes already stored and two reads
        // of 8192, currentSize becomes 1000 + 16384 = 17384.
        val baseSize = data.currentSize
        bytesDownloaded = 0
        return try {
            file.sink(append = true).buffer().use { sink ->
                body!!.source().use { source ->
                    copyStream(source, sink, object : ProgressListener {
                        override fun onProgress(readed: Long) {
                            bytesDownloaded += readed
                            data.currentSize = baseSize + bytesDownloaded
                            fileDownloadBreakpoint.endSize = data.currentSize
                            data.lastAt = TimeUtils.now()
                            fileDownloadBreakpoint.stopAt = data.lastAt
                            Logger.info(
                                "file download: " + baseSize + " + " + bytesDownloaded + " of " + data.totalSize +
                                        " (" + String.format("%.2f", (baseSize + bytesDownloaded) * 100.0 / data.totalSize) + "%)"
                            )
                        }
                    })
                }
            }
            // The second argument false grants read permission to all users, not just the owner.
            val success = file.setReadable(true, false)
            // Non-short-circuit and; both the permission result and the size check must be true.
            success and (data.totalSize == data.currentSize)
        } catch (e: Exception) {
            Logger.error(e.toString())
            false
        }
    }

    @Synchronized
    @Throws(DownloadException::class)
    fun download(dlRequest: DownloadRequest, callback: DownloadCallback) {
        // A DownloadException from prepareDownload reaches the caller before the callback is ever
        // invoked.
        performDownload(prepareDownload(dlRequest), callback)
    }
}
