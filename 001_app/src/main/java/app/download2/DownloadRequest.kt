/*
 * Describes a download as a source URL and a destination File, and AppDownloadRequest adds the
 * package and version code that DownloadManager stores. Because the class is sealed, these four
 * subclasses are the full set, and each returns the same url and file it passed to the base
 * constructor.
 */
package app.download2

import java.io.File

sealed class DownloadRequest(
    private val url: String,
    private val file: File
) {
    open fun getFile(): File {
        return file
    }

    open fun getUrl(): String {
        return url
    }

    class AppDownloadRequest(
        private val url: String,
        private val file: File,
        val appPackage: String,
        val versionCode: Int
    ) : DownloadRequest(url, file) {
        override fun getFile(): File {
            return file
        }

        override fun getUrl(): String {
            return url
        }
    }

    class BootAnimationRequest(
        private val url: String,
        private val file: File
    ) : DownloadRequest(url, file) {
        override fun getFile(): File {
            return file
        }

        override fun getUrl(): String {
            return url
        }
    }

    /**
     * Uses the base getters directly; as a data class, its equality and copy cover srcUrl and
     * dstFile.
     */
    data class Image(
        val srcUrl: String,
        val dstFile: File
    ) : DownloadRequest(srcUrl, dstFile)

    class FileRequest(
        private val url: String,
        private val file: File
    ): DownloadRequest(url, file) {
        override fun getFile(): File {
            return file
        }

        override fun getUrl(): String {
            return url
        }
    }
}
