/*
 * Stand-in for androidx.room:room-rxjava3 (not served by the registry this build uses): the
 * exception a Single query throws when it finds no row, as in room-rxjava3 2.6.1.
 */
package androidx.room.rxjava3;

/**
 * Thrown by a query that must return one row when the result set is empty.
 */
public final class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
