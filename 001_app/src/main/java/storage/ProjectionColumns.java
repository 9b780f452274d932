package storage;

/**
 * Columns of the `settings` and `syncdata` tables of the dashboard provider (ContentDbHelper);
 * CyvanorContentProvider accepts projections of these columns only.
 */
public final class ProjectionColumns {

    public static final String[] allowedColumns = {"_id", "name", "value"};

    private ProjectionColumns() {
    }
}
