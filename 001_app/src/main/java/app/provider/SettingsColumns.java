package app.provider;

/**
 * Projection that DashboardSettings reads from the dashboard provider's `settings` and
 * `syncdata` tables: one row per name with its value.
 */
public final class SettingsColumns {

    public static final String[] PROJECTION = {"name", "value"};

    private SettingsColumns() {
    }
}
