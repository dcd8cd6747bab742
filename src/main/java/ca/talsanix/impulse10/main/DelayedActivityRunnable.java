/*
 * Runs on the delay posted by FragmentDelayedClickListener and calls onDone on the help page's
 * host activity, which must implement SimpleCallback or the cast throws ClassCastException.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.cluster.SimpleCallback;

class DelayedActivityRunnable implements Runnable {
    final FragmentDelayedClickListener owner;

    DelayedActivityRunnable(FragmentDelayedClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((SimpleCallback)owner.fragment.getActivity()).onDone();
    }
}
