package ca.talsanix.impulse10.cluster;

/**
 * A simple callback
 */
public interface ActionCallback {
    /**
     * Run when the user confirms or a check succeeds.
     */
    void onAction();
}
