/*
 * ActionCallback that finishes the DealEditActivity it was built with when its action fires,
 * closing the edit screen.
 */
package ca.talsanix.impulse10.business;

import ca.talsanix.impulse10.cluster.ActionCallback;

class DealEditFinishCallback implements ActionCallback {
    final DealEditActivity activity;

    DealEditFinishCallback(DealEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();

    }
}
