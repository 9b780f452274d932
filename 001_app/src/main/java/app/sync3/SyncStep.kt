package app.sync3

/**
 * isSuccess returns the value given at construction unless a subclass overrides it.
 */
abstract class SyncStep(private var type: SyncEventType, private var success: Boolean?) {
    open fun isSuccess(): Boolean? {
        return success
    }
}
