/*
 * Removes stale download records and their files, then logs a table of what each step examined and
 * deleted. runCleanup is the entry point, and its bit mask picks the passes to run. The routine
 * pass handles expired completed downloads, stalled in-progress downloads and unrecorded files;
 * the clear-all pass drops every record and then sweeps files. Each step returns a CleanStats, and
 * buildStatsTable and TableRenderer turn the list into a log table.
 */
package app.cleanup

import android.annotation.SuppressLint
import android.content.Context
import app.download.DownloadItem
import app.download.filterStale
import app.download2.DownloadDataStore
import app.network.FileUtils
import com.cyvanor.fms.AgentApplication
import logging.Logger
import java.io.File
import table.TableRenderer

class DownloadCleaner(
    private val context: Context,
    private val downloadDataStore: DownloadDataStore
)
{
    /**
     * Cutoff passed to filterStale for completed downloads; stalledThreshold plays the same part
     * for in-progress downloads.
     */
    private val expiryThreshold: Long = 4320L
    private val stalledThreshold: Long = 14400L

    companion object{
        /**
         * Both download directories sit under the application's files directory and are resolved
         * once, when the companion is first used.
         */
        private val filesDir: File = AgentApplication.app.filesDir
        private val apkDownloadsDir = File(filesDir, "apk-downloads")
        private val baDownloadsDir = File(filesDir, "ba-downloads")

        @SuppressLint("SetWorldReadable")
        fun getApkDir(): File {
            // Permissions are set only when this call creates the directory, so an existing
            // directory keeps whatever permissions it already had; getBaDir follows the same rule.
            if (!apkDownloadsDir.exists()) {
                apkDownloadsDir.mkdirs()
                // Read and execute for all users let other users list the directory and open the
                // files in it.
                apkDownloadsDir.setReadable(true, /* ownerOnly= */ false)
                apkDownloadsDir.setExecutable(true, /* ownerOnly= */ false)
            }
            return apkDownloadsDir
        }

        @SuppressLint("SetWorldReadable")
        fun getBaDir(): File {
            if (!baDownloadsDir.exists()) {
                baDownloadsDir.mkdirs()
                baDownloadsDir.setReadable(true, /* ownerOnly= */ false)
                baDownloadsDir.setExecutable(true, /* ownerOnly= */ false)
            }
            return baDownloadsDir
        }
    }

    private fun clearAllDownloads(): CleanStats {
        val items = downloadDataStore.getAll()
        // The count is the number of entries handed to deleteEntry, not a result that deleteEntry
        // returns.
        val deletedCount = items.map {
            deleteEntry(it)
        }.size
        Logger.log("clearAllDownloads_deleted :$deletedCount")
        return CleanStats(
            "clearAllDownloads",
            items.size,
            deletedCount,
        )
    }

    private fun clearExpiredDownloads(): CleanStats {
        val items = downloadDataStore.getCompleted()
        val deletedCount = items.filterStale(expiryThreshold).map {
            deleteEntry(it)
        }.size
        Logger.log("clearExpiredDownload_deleted :$deletedCount")
        return CleanStats(
            "clearExpiredDownload",
            items.size,
            deletedCount
        )
    }

    private fun clearOrphanDownloads(): CleanStats {
        val items = downloadDataStore.getAll().map{ it.path }
        val apkFiles = getApkDir().listFiles()
        val baFiles = getBaDir().listFiles()

        Logger.log("clearOrphanDownloads: list of downloads in db: $items")
        // Only regular files whose absolute path matches no stored path are deleted, so matching
        // is exact on the full path. Subdirectories are counted in before but are never removed.
        val deleteAPKCount = apkFiles.filter {
            Logger.log("checking if file: ${it.absolutePath} exist in $items, if yes gonna be deleted")
            it.isFile && !items.contains(it.absolutePath)
        }.map {
            FileUtils.deleteOrTruncate(it)
        }.size

        val deleteBACount = baFiles.filter {
            Logger.log("checking if file: ${it.absolutePath} exist in $items, if yes gonna be deleted")
            it.isFile && !items.contains(it.absolutePath)
        }.map {
            FileUtils.deleteOrTruncate(it)
        }.size

        return CleanStats(
            "clearOrphanDownloads",
            apkFiles.size + baFiles.size,
            deleteAPKCount + deleteBACount
        )
    }

    private fun clearStalledDownloads(): CleanStats {
        val items = downloadDataStore.getInProgress()
        val deletedCount = items.filterStale(stalledThreshold).map {
            deleteEntry(it)
        }.size
        Logger.log("clearStalledDownload_deleted :$deletedCount")
        return CleanStats(
            "clearStalledDownload",
            items.size,
            deletedCount
        )
    }

    /**
     * The record is removed by item.file while the disk file is located by item.path, so one entry
     * uses both fields.
     */
    private fun deleteEntry(item: DownloadItem) {
        Logger.log("clearing entry and file: ${item.file}")
        downloadDataStore.remove(item.file)
        FileUtils.deleteOrTruncate(File(item.path))
    }


    // bit 1: routine cleanup, bit 2: clear all downloads
    fun runCleanup(mask: Int) {
        // For example, mask 3 runs the routine pass and then the clear-all pass, and mask 0 does
        // nothing. Within each pass the orphan sweep runs last, so it compares disk files against
        // the records left after the earlier deletions.
        if ((mask and 1) != 0){
            Logger.log("CLEAR_DOWNLOAD_ROUTINE")
            val stats = mutableListOf(
                clearExpiredDownloads(),
                clearStalledDownloads(),
                clearOrphanDownloads()
            )
            Logger.log(TableRenderer.render(buildStatsTable(stats)))
        }
        if ((mask and 2) != 0) {
            Logger.log("CLEAR_ALL_DOWNLOADS")
            val stats = mutableListOf(
                clearAllDownloads(),
                clearOrphanDownloads()
            )
            Logger.log(TableRenderer.render(buildStatsTable(stats)))
        }
    }
}
