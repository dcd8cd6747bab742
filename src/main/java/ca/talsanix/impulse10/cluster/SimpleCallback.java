package ca.talsanix.impulse10.cluster;

/**
 * A simple interface for a callback function
 */
public interface SimpleCallback {
    /**
     * Called once the awaited work has finished.
     */
    public void onDone();
}
