package app.exceptions

/**
 * Ends a sync whose outcome is already reported; isSuccess tells whether it counts as a successful
 * sync (SyncHandler maps it to SyncSucceeded or SyncFailed).
 */
class SyncException(val isSuccess: Boolean = false) : Exception()
