/*
 * Closes the reward presentation activity when the dialog action it is attached to is taken.
 */
package ca.talsanix.impulse10.reward;

import ca.talsanix.impulse10.cluster.ActionCallback;

class FinishCallback implements ActionCallback {
    final RewardPresentationActivity activity;

    FinishCallback(RewardPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
