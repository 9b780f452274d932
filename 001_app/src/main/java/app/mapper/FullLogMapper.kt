/*
 * Copies every field of a download item into a download entry, mapping completed onto isCompleted.
 */
package app.mapper

import app.download.DownloadItem
import download.DownloadEntry

fun DownloadItem.toFullLogModel() = DownloadEntry(
	file = file,
	path =  path,
	app = app,
	version = version,
	eTag = eTag,
	startAt = startAt,
	lastAt = lastAt,
	currentSize = currentSize,
	totalSize = totalSize,
	isCompleted = completed,
	segment = segment
)
