/*
 * Runs one estimate, then posts the fragment's refreshTask again after refreshDelay milliseconds.
 * This loop repeats until stopRefresh removes the pending run.
 */
package ca.talsanix.impulse10.business;

class PeriodicRefresher implements  Runnable {
    final EditBasicFragment fragment;
    PeriodicRefresher(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.requestEstimate();
        fragment.handler.postDelayed(fragment.refreshTask, fragment.refreshDelay);
    }
}
