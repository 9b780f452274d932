package app.sync3

/**
 * What a SyncStep reports: no sync yet (IDLE), a session started (START), one step's progress
 * (PROGRESS), the session's end (SUCCESS, FAILED) or its cancellation (CANCELLED).
 */
enum class SyncEventType {
    IDLE,
    START,
    PROGRESS,
    SUCCESS,
    FAILED,
    CANCELLED
}
