/*
 * Copies a download chunk's file, size bounds, start and stop times and chunk number into a chunk
 * entry.
 */
package app.mapper

import app.download.DownloadChunk
import chunk.DownloadChunkEntry

fun DownloadChunk.toShortLogModel() = DownloadChunkEntry(file = file,startSize =  startSize, endSize=endSize,startAt=startAt,stopAt=stopAt,chunkNumber=chunkNumber)
