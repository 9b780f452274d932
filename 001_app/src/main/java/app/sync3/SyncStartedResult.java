/*
 * A SyncStep for a sync start, built with SyncEventType.START and true.
 */
package app.sync3;

public final class SyncStartedResult extends SyncStep {

    public SyncStartedResult() {

        super(SyncEventType.START, true);
    }
}
