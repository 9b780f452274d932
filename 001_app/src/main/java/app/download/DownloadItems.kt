/*
 * Extension helpers for lists of DownloadItem and single items. filterStale selects items whose
 * last activity is old enough. resetDownload and bumpSegment change the receiver in place and
 * return that same instance, so calls can be chained.
 */
package app.download

import logging.Logger
import app.network.TimeUtils

fun List<DownloadItem>.filterStale(after: Long): List<DownloadItem> {
    // The current time is parsed again for each element. An item is kept when now minus lastAt,
    // compared as toEpochSecond values, is at least after. For example, with after = 3600, an item
    // last active 7200 units ago is kept.
    return filter { TimeUtils.parse(TimeUtils.now()).toEpochSecond() - TimeUtils.parse(it.lastAt).toEpochSecond() >= after }
}

/**
 * Clears progress, takes eTag and totalSize from the fact, and keeps file, path, startAt, lastAt
 * and segment.
 */
fun DownloadItem.resetDownload(downloadFact: DownloadFact): DownloadItem {
    this.eTag = downloadFact.eTag
    this.currentSize = 0
    this.totalSize = downloadFact.contentLength
    this.completed = false
    Logger.info("DownloadManager", " download was reset")
    return this
}

fun DownloadItem.bumpSegment(): DownloadItem {
    this.segment = this.segment + 1
    Logger.info("DownloadManager", " segment was bumped to ${this.segment}")
    return this
}
