package app.action;

/**
 * Common contract for device actions; execute returns nothing, so implementations report their
 * outcome through their own status.
 */
public interface Action {

    /**
     * Returns action id.
     *
     * @return action id.
     */
    String getId();

    /**
     * Returns action title.
     *
     * @return action title.
     */
    String getTitle();

    /**
     * Returns action subtitle.
     *
     * @return action subtitle.
     */
    String getSubtitle();

    /**
     * Executes the action.
     */
    void execute();

    /**
     * Check if the action can be executed on this device
     *
     * @return boolean;
     */
    boolean isAvailable();
}
