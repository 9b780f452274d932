package app.sync3

/**
 * The state before any sync of this process: SyncViewModel starts its step stream with it.
 */
class SyncIdle : SyncStep(SyncEventType.IDLE, null)

/**
 * A session that ended with the device in line with the server; endTime is the last sync time in
 * epoch milliseconds, the end of the saved sync log.
 */
class SyncSucceeded(val endTime: Long) : SyncStep(SyncEventType.SUCCESS, true)

/**
 * A session that ended in an error or with commands still pending; endTime as in SyncSucceeded.
 */
class SyncFailed(val endTime: Long) : SyncStep(SyncEventType.FAILED, false)

/**
 * A session the system cancelled before it ended.
 */
class SyncCancelled : SyncStep(SyncEventType.CANCELLED, false)
