/*
 * Turns stored download entries back into download items field by field, mapping isCompleted onto
 * completed; a null entry yields null.
 */
package app.mapper

import app.download.DownloadItem
import download.DownloadEntry

fun DownloadEntry?.toLog(): DownloadItem? {
	if (this == null) return null
	return DownloadItem(
		file = file,
		app = app,
		path = path,
		version = version,
		eTag = eTag,
		startAt = startAt,
		lastAt = lastAt,
		currentSize = currentSize,
		totalSize = totalSize,
		completed = isCompleted,
		segment = segment
	)
}

/**
 * Every element is non-null, so toLog never returns null here and mapNotNull keeps all entries.
 */
fun List<DownloadEntry>.toLogs(): List<DownloadItem> = this.mapNotNull { it.toLog() }
