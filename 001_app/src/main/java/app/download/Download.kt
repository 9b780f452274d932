/*
 * Groups one download's request, tracked item and fact into one value.
 */
package app.download

import app.download2.DownloadRequest

data class Download(
    val downloadRequest: DownloadRequest,
    val downloadItem: DownloadItem,
    val downloadFact: DownloadFact
)
